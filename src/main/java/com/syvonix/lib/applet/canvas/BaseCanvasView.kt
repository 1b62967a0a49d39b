package com.syvonix.lib.applet.canvas

import android.content.Context
import android.os.Handler
import android.os.HandlerThread
import android.view.SurfaceView
import com.syvonix.lib.applet.canvas.context.SurfaceCallbackDispatcher
import com.syvonix.lib.applet.canvas.context.SurfaceEventHub

/**
 * Stand-in for the base of the V8 game renderer's canvas, which is not rebuilt here: a SurfaceView
 * whose posted tasks run in order on its own render thread, and whose surface events reach the
 * listeners added to it.
 */
open class BaseCanvasView(context: Context) : SurfaceView(context) {

    protected val surfaceEvents = SurfaceEventHub()

    private val renderThread = HandlerThread("game-canvas").apply { start() }
    private val renderHandler = Handler(renderThread.looper)

    init {
        holder.addCallback(SurfaceCallbackDispatcher(surfaceEvents))
    }

    fun addSurfaceListener(listener: SurfaceEventHub.Listener) {
        surfaceEvents.listeners.add(listener)
    }

    fun removeSurfaceListener(listener: SurfaceEventHub.Listener) {
        surfaceEvents.listeners.remove(listener)
    }

    fun postTask(task: Runnable) {
        renderHandler.post(task)
    }
}
