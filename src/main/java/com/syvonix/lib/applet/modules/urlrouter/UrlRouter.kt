package com.syvonix.lib.applet.modules.urlrouter

import android.content.Context
import android.net.Uri
import com.syvonix.lib.applet.client.FinAppClient
import com.syvonix.lib.applet.client.finAppManager
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.sdk.api.request.RemoteFinAppletRequest

/**
 * Opens the applet that a router url names, in the form the shortcuts write:
 * <scheme>://applet/appid/<appId>?path=<startPath>&apiServer=<apiServer>.
 */
class UrlRouter(private val context: Context, private val scheme: String) {

    /** Whether [url] named an applet; that applet is then started. */
    fun route(url: String): Boolean {
        val uri = Uri.parse(url)
        val segments = uri.pathSegments
        if (!scheme.equals(uri.scheme, true) || uri.host != "applet" || segments.size < 2 || segments[0] != "appid") {
            FLog.w(TAG, "not an applet url: $url")
            return false
        }
        val request = RemoteFinAppletRequest(uri.getQueryParameter("apiServer").orEmpty(), segments[1]).apply {
            startParams = FinAppInfo.StartParams(uri.getQueryParameter("path"), null, null, null)
        }
        FinAppClient.finAppManager.startApplet(context, request)
        return true
    }

    private companion object {
        const val TAG = "UrlRouter"
    }
}
