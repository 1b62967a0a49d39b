package com.syvonix.lib.applet.render.thread

import android.view.SurfaceHolder

/**
 * The callbacks of a surface that is drawn on a render thread of its own: the thread starts with
 * the callback, and subclasses post their work to it. The page tells it when it pauses, resumes or
 * lets the surface go.
 */
abstract class SurfaceCallbackBase : RenderThread(), SurfaceHolder.Callback {

    init {
        start()
    }

    open fun onDetach() {
    }

    open fun onPause() {
    }

    open fun onResume() {
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
    }
}
