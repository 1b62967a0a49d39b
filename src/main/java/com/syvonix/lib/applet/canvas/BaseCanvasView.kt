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

    private var renderThread = HandlerThread("game-canvas").apply { start() }
    private var renderHandler = Handler(renderThread.looper)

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
        if (!renderHandler.post(task)) {
            startRenderThread()
            renderHandler.post(task)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!renderThread.isAlive) startRenderThread()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        renderThread.quitSafely()
    }

    private fun startRenderThread() {
        renderThread = HandlerThread("game-canvas").apply { start() }
        renderHandler = Handler(renderThread.looper)
    }
}
