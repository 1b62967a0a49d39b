package com.syvonix.lib.applet.canvas3

class CanvasStore {

    companion object

    /**
     * A plain HashMap: concurrent use needs outside locking.
     */
    private val store = HashMap<String, CanvasPair>()
}
