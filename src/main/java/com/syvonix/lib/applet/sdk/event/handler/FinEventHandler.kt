package com.syvonix.lib.applet.sdk.event.handler

/**
 * Takes the answer to an event that a page's native component (map, WebRTC view) hands to the host
 * through EventHelper. A String as params is the error message of a refused event.
 */
interface FinEventHandler {
    fun invoke(event: String, callbackId: String?, params: Any?) {}

    /** The answer to a custom query (EventHelper.invokeCustomEvent); its return value is unused. */
    fun customInvoke(event: String, t: Any?): Any? = null

    /** An event the component publishes to the host; the answer is the host's, none by default. */
    fun publish(event: String, callbackId: String?, params: Any?): Any? = null
}
