package com.syvonix.lib.applet.media.video.cast

/** The runtime's one DLNA cast handler. */
object DLNACastHandlerHelper {

    private val handler by lazy { DLNACastHandler() }

    fun getDLNACastHandler(): DLNACastHandler = handler
}
