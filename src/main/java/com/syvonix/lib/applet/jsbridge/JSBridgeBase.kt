/*
 * Gives every IJSBridge operation a no-op default so subclasses override only what they handle,
 * while bridgeTag stays abstract.
 */
package com.syvonix.lib.applet.jsbridge

import org.json.JSONException

abstract class JSBridgeBase : IJSBridge {
    @Throws(InterruptedException::class, JSONException::class)
    override fun handleSync(event: String?, params: String?): String? {
        return null
    }
    override fun publish(event: String?, params: String?, viewIds: String?) {

    }
    override fun webInvoke(event: String?, params: String?, callbackId: String) {

    }
    override fun invoke2(event: String?, params: String?, callbackId: String) {

    }
    override fun webPublish(event: String?, params: String?, viewIds: String?) {

    }
    override fun callbackResult(event: String?, params: String?) {
    }

    override fun removeHandler(event: String?, params: String?) {

    }
}
