/*
 * Builds the web view an applet page runs in, choosing a TbsWebViewImpl or a WebKitWebView from
 * the flag and logging the new view's id.
 */
package com.syvonix.lib.applet.webview

import android.content.Context
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.tbs.IWebView

internal class WebViewFactory {
    companion object {
        // The context is used as given.
        private fun unwrapContext(context: Context): Context {
            return context
        }

        fun createWebView(
                context: Context,
                useTbsWebView: Boolean,
                finAppConfig: FinAppConfig,
                supportHoleRenderViews: Boolean,
                finAppInfo: FinAppInfo?
        ): IWebView {
            return if (useTbsWebView) {
                TbsWebViewImpl(unwrapContext(context), supportHoleRenderViews).apply {
                    FLog.d("WebViewFactory", "create TbsWebView:${viewId}")
                }
            } else {
                // Only this branch receives finAppConfig and finAppInfo, and finAppInfo may be
                // null; the TBS branch uses just the context and the hole-rendering flag.
                WebKitWebView(unwrapContext(context), finAppConfig, supportHoleRenderViews, finAppInfo).apply {
                    FLog.d("WebViewFactory", "create WebKitWebView:${viewId}")
                }
            }
        }
    }
}
