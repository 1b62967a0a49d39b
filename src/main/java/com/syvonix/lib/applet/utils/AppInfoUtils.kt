package com.syvonix.lib.applet.utils

import com.syvonix.lib.applet.client.FinAppInfo

/** What the runtime's own requests say about the applet that makes them. */
object AppInfoUtils {

    /**
     * The Referer of an applet's requests: the applet's address at its store
     * ("<apiServer>/<appId>/<appVersion>"); empty without an applet.
     */
    @JvmStatic
    fun getReferer(finAppInfo: FinAppInfo?): String {
        val appId = finAppInfo?.appId
        if (appId.isNullOrEmpty()) return ""
        val server = finAppInfo.finStoreConfig?.apiServer.orEmpty().trimEnd('/')
        return "$server/$appId/${finAppInfo.appVersion.orEmpty()}"
    }
}
