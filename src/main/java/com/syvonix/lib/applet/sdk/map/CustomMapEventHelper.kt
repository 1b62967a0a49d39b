package com.syvonix.lib.applet.sdk.map

/**
 * The host's map engine. This app ships none, so there is no handler and the native map's events
 * go to the host through EventHelper instead.
 */
object CustomMapEventHelper {

    @JvmStatic
    fun getEventHandler(): CustomMapEventHandler? = null
}
