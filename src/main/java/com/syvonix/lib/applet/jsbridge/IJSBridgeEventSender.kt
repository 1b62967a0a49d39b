package com.syvonix.lib.applet.jsbridge

import android.webkit.ValueCallback

/**
 * The engine side of the bridge: runs script in the service's JS context, names the context for
 * the debugger, and takes the invocations the service's script makes of native APIs.
 */
interface IJSBridgeEventSender {
    fun executeJavaScript(script: String, callback: ValueCallback<String>? = null)

    fun getJsBridgeManager(): String

    fun invoke(event: String?, params: String?, callbackId: String)
}
