package com.syvonix.lib.applet.service

import android.webkit.ValueCallback
import com.syvonix.lib.applet.utils.MainHandler

/**
 * Something that runs script in a JS context and so can deliver events to the page's and the
 * service's JS bridge: the event name is quoted, the data and view id go in as they are (JSON).
 */
interface ServiceBridge {
    fun executeJavaScript(script: String, callback: ValueCallback<String>?)

    fun sendToPageJSBridge(event: String?, data: String?, viewId: Int?, callback: ValueCallback<String>?) {
        executeJavaScript(
            String.format("javascript:PageJSBridge.subscribeHandler('%s',%s,%s)", event, data, viewId),
            callback
        )
    }

    fun sendToServiceJSBridge(event: String?, data: String?, viewId: Int?, callback: ValueCallback<String>?) {
        executeJavaScript(
            String.format("javascript:ServiceJSBridge.subscribeHandler('%s',%s,%s)", event, data, viewId),
            callback
        )
    }

    /** Java callers' way to the service bridge: now, or posted to the main thread. */
    object ServiceBridgeDefaults {
        @JvmStatic
        fun evaluate(bridge: ServiceBridge, event: String?, data: String?, viewId: Int?, callback: ValueCallback<String>?) {
            bridge.sendToServiceJSBridge(event, data, viewId, callback)
        }

        @JvmStatic
        fun evaluateAsync(bridge: ServiceBridge, event: String?, data: String?, viewId: Int?, callback: ValueCallback<String>?) {
            MainHandler.getHandler().post { bridge.sendToServiceJSBridge(event, data, viewId, callback) }
        }
    }
}
