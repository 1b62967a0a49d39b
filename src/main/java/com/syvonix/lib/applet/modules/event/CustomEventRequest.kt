package com.syvonix.lib.applet.modules.event

/** A custom query that a page's native component hands the host app (EventHelper.invokeCustomEvent). */
class CustomEventRequest private constructor(val event: String, val callback: String?) {
    companion object {
        fun create(event: String, callback: String?): CustomEventRequest = CustomEventRequest(event, callback)
    }
}
