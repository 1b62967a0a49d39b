/*
 * Turns the raw parameter string of a JS API call into a typed value through the subclass's
 * parseParams, then passes it to onInvokeSync or onInvokeAsync. Both entry points are final, so
 * parsing always happens first.
 */
package com.syvonix.lib.applet.interfaces.api

import com.syvonix.lib.applet.interfaces.ICallback
import org.json.JSONException

abstract class AbstractApiHandler<T> : JsApiHandler {
    final override fun invokeAsync(event: String, params: String, callback: ICallback) {
        onInvokeAsync(event, parseParams(params), callback)
    }

    @Throws(JSONException::class)
    final override fun invokeSync(event: String, params: String): String? {
        return onInvokeSync(event, parseParams(params))
    }

    abstract fun parseParams(params: String): T

    @Throws(JSONException::class)
    open fun onInvokeSync(event: String, parsedParams: T): String? {
        // By default a handler gives no synchronous result.
        return null
    }

    open fun onInvokeAsync(event: String, parsedParams: T, callback: ICallback) {
        TODO("onInvokeAsync NOT implemented, You can see this error when onInvokeSync returned null for $event event")
    }
}
