package com.syvonix.lib.applet.page.view.webview

import android.content.Context
import com.syvonix.lib.applet.main.FinAppEnv

/**
 * The user agent the applet's script engines send: the system web view's, read once and kept in
 * FinAppEnv ([refresh] reads it again).
 */
object UserAgentLoader {

    @JvmStatic
    fun load(context: Context, refresh: Boolean): String {
        if (refresh || FinAppEnv.userAgent.isEmpty()) {
            FinAppEnv.userAgent = WebViewUserAgent.getUserAgent(context, "")
        }
        return FinAppEnv.userAgent
    }
}

fun Context.loadUserAgent(): String = UserAgentLoader.load(this, false)
