/*
 * Logs the URL of each navigation the WebView asks to override under the "webview" tag, then
 * returns the default WebViewClient decision, so loading behaves as it would without this client.
 */
package com.belvaren.zqzx.ui.web

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import cn.bratetia.android.logger.Logger

/**
 * 继承 [WebViewClient]，仅在 [shouldOverrideUrlLoading] 中输出日志，
 * 不改变默认的加载行为。
 */
class LoggingWebViewClient : WebViewClient() {

    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        Logger.tag("webview")
            .debug("shouldOverrideUrlLoading-->${request?.url}")
        return super.shouldOverrideUrlLoading(view, request)
    }
}
