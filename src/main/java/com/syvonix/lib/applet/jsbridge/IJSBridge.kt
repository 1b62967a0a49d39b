/*
 * Declares the calls a JavaScript bridge receives: synchronous handling, asynchronous invocation
 * with a callback id, publishing to views, and web-side variants; several come with empty default
 * bodies.
 */
package com.syvonix.lib.applet.jsbridge

import org.json.JSONException

interface IJSBridge {
    fun invoke2(event: String?, params: String?, callbackId: String) { }

    @Throws(InterruptedException::class, JSONException::class)
    fun handleSync(event: String?, params: String?): String?

    fun publish(event: String?, params: String?, viewIds: String?)

    fun webInvoke(event: String?, params: String?, callbackId: String)

    fun webPublish(event: String?, params: String?, viewIds: String?) { }

    fun callbackResult(event: String?, params: String?)

    fun removeHandler(event: String?, params: String?) { }

    val bridgeTag: String
}
