/*
 * Opens a business-domain URL for the applet after a fixed chain of checks: a non-empty url, then
 * a configured domainChecker, then a legal business domain. The first check that fails reports to
 * the callback and returns. The checker then gets the first chance to open the URL. Only when it
 * returns false is a system ACTION_VIEW intent used.
 */
package com.syvonix.lib.applet.api.delegate

import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.api.illegalDomain
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import org.json.JSONObject

/**
 * desc   : 打开业务域名
 */
class OpenBrowserHandler(private val host: Host) {

    fun openBrowser(event: String, param: JSONObject, callback: ICallback) {
        // optString yields "" for a missing key, so a missing url and an empty one both fail
        // below.
        val url = param.optString("url")
        if (url.isEmpty()) {
            callback.onFail(apiFail(event, "url is empty"))
            return
        }

        val domainChecker = host.finContext.domainChecker
        if (domainChecker == null) {
            callback.onFail(apiFail(event, "domainChecker not set"))
            return
        }

        val checkResult = domainChecker.checkBusinessDomain(url)
        if (!checkResult.isLegal) {
            illegalDomain(callback, event, checkResult)
            return
        }

        if (!domainChecker.openExternalUrl(host.activity, url, true)) {
            // 无法在内部打开时，交给系统浏览器打开
            if (URLUtil.isNetworkUrl(url)) {
                val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // The intent is started from host.activity with FLAG_ACTIVITY_NEW_TASK added.
                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                host.activity.startActivity(webIntent)
            } else {
                callback.onFail(apiFail(event, "url=$url is invalid"))
                return
            }
        }
        // Reached when the checker opened the URL itself and also after the browser intent starts.
        callback.onSuccess(apiOk(event))
    }
}
