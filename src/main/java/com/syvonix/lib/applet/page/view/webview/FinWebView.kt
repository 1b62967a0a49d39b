package com.syvonix.lib.applet.page.view.webview

import android.annotation.SuppressLint
import android.content.Context
import com.syvonix.lib.applet.client.FinAppConfig
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.jsbridge.IJSBridge
import com.syvonix.lib.applet.jsbridge.JsInterfaceBridge
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.webview.WebView

/**
 * The runtime's web view: the engine-neutral [WebView] with a script bridge (the page's
 * FinChatJSBridge calls native code through the object [setJSBridge] installs) and a tag naming
 * its role in logs.
 */
@SuppressLint("ViewConstructor")
internal open class FinWebView(
    context: Context,
    finAppConfig: FinAppConfig,
    forShowComponent: Boolean,
    finAppInfo: FinAppInfo?
) : WebView(context, finAppConfig, forShowComponent, finAppInfo) {

    @JvmField
    var host: Host? = null

    open fun tag(): String = "FinWebView"

    /** Hands [event] with [data] to this web view's page script. */
    fun invoke(event: String?, data: String?) {
        sendToPageJSBridge(event, data, getViewId(), null)
    }

    /**
     * Routes the page script's native calls to [jsBridge]; the host's lifetime bounds the bridge's
     * worker thread.
     */
    @SuppressLint("JavascriptInterface")
    fun setJSBridge(host: Host?, jsBridge: IJSBridge) {
        this.host = host
        addJavascriptInterface(JsInterfaceBridge(host, jsBridge), JS_INTERFACE_NAME)
    }

    companion object {
        const val JS_INTERFACE_NAME = "__fcjs_native"
    }
}
