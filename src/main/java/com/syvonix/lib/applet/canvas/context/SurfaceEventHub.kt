package com.syvonix.lib.applet.canvas.context

import com.syvonix.lib.applet.canvas3.V8CanvasContext
import java.util.concurrent.CopyOnWriteArrayList

/** The listeners of a game canvas's surface and render thread (SurfaceCallbackDispatcher tells them). */
class SurfaceEventHub {

    val listeners: MutableList<Listener> = CopyOnWriteArrayList()

    var canvasContext: V8CanvasContext? = null

    interface Listener {
        fun onThreadCreated() {}

        fun onSurfaceCreated() {}

        fun onSurfaceDestroyed() {}

        fun onThreadDestroyed() {}

        fun onPause() {}

        fun onResume() {}
    }
}
