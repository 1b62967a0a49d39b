package com.syvonix.lib.applet.page.view.webview

import android.content.Context
import android.webkit.WebSettings

/** The system web view's user agent, or [fallback] where no web view can be had. */
object WebViewUserAgent {

    @JvmStatic
    fun getUserAgent(context: Context, fallback: String): String = try {
        WebSettings.getDefaultUserAgent(context) ?: fallback
    } catch (e: RuntimeException) {
        fallback
    }
}
