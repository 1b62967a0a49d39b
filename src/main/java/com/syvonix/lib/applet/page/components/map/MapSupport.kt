package com.syvonix.lib.applet.page.components.map

import com.syvonix.lib.applet.sdk.map.CustomMapEventHelper

/** Which map components a page can show: only those of a map engine that the host provides. */
object MapSupport {

    @JvmStatic
    fun isMapSupported(): Boolean = CustomMapEventHelper.getEventHandler() != null

    /** The map controller draws on the host engine's map as well. */
    @JvmStatic
    fun isMapControllerEnabled(): Boolean = isMapSupported()
}
