/*
 * Decides asynchronously whether an applet WebView may load a URL; getInstance creates a subclass
 * by its class name, and the base implementation allows every URL.
 */
package com.syvonix.lib.applet.sdk.api

import android.content.Context
import com.syvonix.lib.applet.client.FinAppInfo

/**
 * webview加载资源链接，定制化显示，
 */
open class AppletWebViewLoadHandler {

    companion object {

        @Suppress("UNCHECKED_CAST")
        fun getInstance(className: String?): AppletWebViewLoadHandler? {
            try {
                // A null name returns null; a failed lookup or construction prints a stack trace
                // and returns null, so callers must handle the absent case.
                val clazz = Class.forName(className ?: return null) as Class<AppletWebViewLoadHandler>
                return clazz.newInstance()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }
    }

    open fun webviewCanLoadUrl(
        context: Context, appInfo: FinAppInfo, url: String,
        callback: UrlCanLoadCallback
    ) {
        // The default allows the load by calling back true right away, before the method returns.
        callback.onResult(true)
    }

    interface UrlCanLoadCallback {
        fun onResult(result: Boolean)
    }
}
