/*
 * Gives handlers a null synchronous result, leaving invokeAsync to subclasses.
 */
package com.syvonix.lib.applet.interfaces.api

abstract class EmptyApiHandler : JsApiHandler {
    override fun invokeSync(event: String, params: String): String? {
        return null
    }
}
