package com.syvonix.lib.applet.page.components.canvas

/** The page callbacks that the canvas component answers. */
object CanvasModule {
    /**
     * The callback that an embedded canvas answers its page's insertCanvas on once its surface
     * exists; named by canvas id, like the other embedded components' ready callbacks.
     */
    fun insertCanvasCallbackId(canvasId: String): String = "insertCanvas_$canvasId"
}
