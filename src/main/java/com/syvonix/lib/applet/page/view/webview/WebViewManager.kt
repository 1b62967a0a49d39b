package com.syvonix.lib.applet.page.view.webview

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.MainHandler

/**
 * The applet's page web views: one is made ahead (at setup, or when the applet asks with
 * preloadWebview), so the next page opens on a ready web view; a page takes it, or a new one when
 * none is ready.
 */
class WebViewManager(private val host: Host) {

    private var preloaded: PageWebView? = null

    fun setup(finAppInfo: FinAppInfo) {
        preloadWebView(finAppInfo, "setup")
    }

    /** Makes a web view ready on the main thread, unless one is ready already. */
    fun preloadWebView(finAppInfo: FinAppInfo, reason: String) {
        MainHandler.runOnMain {
            if (preloaded == null && !host.activity.isFinishing) {
                FLog.d(TAG, "preloadWebView $reason")
                preloaded = createWebView(finAppInfo)
            }
        }
    }

    /** The ready web view, else a new one. */
    internal fun obtainWebView(finAppInfo: FinAppInfo): PageWebView {
        val webView = preloaded ?: return createWebView(finAppInfo)
        preloaded = null
        return webView
    }

    private fun createWebView(finAppInfo: FinAppInfo): PageWebView =
        PageWebView(host.activity, host.finAppConfig, finAppInfo)

    companion object {
        private const val TAG = "WebViewManager"
    }
}
