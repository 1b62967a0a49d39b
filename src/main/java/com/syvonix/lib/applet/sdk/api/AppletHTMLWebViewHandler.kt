/*
 * No-op hook that receives an applet's WebView; being internal, it can be overridden only inside
 * this module.
 */
package com.syvonix.lib.applet.sdk.api

import android.content.Context
import com.syvonix.lib.applet.webview.WebView

open class AppletHTMLWebViewHandler {
    internal open fun webViewWillLoad(context: Context, appId: String, webView: WebView) {

    }
}
