/*
 * Mirrors frames from a SurfaceTextureRenderer onto another Surface, using its own handler thread
 * and an EGL context that shares the source's context. attach starts the thread and queues the GL
 * setup. That setup registers this object for frame callbacks, and each frame then posts a
 * draw-and-swap to the thread. detach unregisters, then quits the thread, which releases the GL
 * objects once its looper ends.
 */
package com.syvonix.lib.applet.gl

import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import com.syvonix.lib.applet.camera.egl.EglCore
import com.syvonix.lib.applet.camera.egl.GlProgram
import com.syvonix.lib.applet.camera.egl.WindowSurface
import com.syvonix.lib.applet.utils.CanvasSize

class SharedSurfaceRenderer(private val surface: Surface) : SurfaceTextureRenderer.FrameCallback {
    private var fitter: AspectFitRenderer? = null
    private var eglCore: EglCore? = null
    private var renderer: WindowSurface? = null
    private var thread: HandlerThread? = null
    private var handler: Handler? = null
    private var sourceSurface: SurfaceTextureRenderer? = null
    /**
     * Becomes true only after the posted setup runs, so frames that arrive earlier, or after setup
     * skipped an invalid surface, are ignored.
     */
    val isSourceAttached get() = sourceSurface != null

    fun attach(glSurface: SurfaceTextureRenderer, size: CanvasSize? = null): Handler {
        thread = object : HandlerThread("SharedSurfaceThread") {
            // Cleanup runs after super.run returns when the looper quits, so the GL objects are
            // released on the thread that created them.
            override fun run() {
                super.run()
                fitter?.release(deleteProgram = true)
                fitter = null
                renderer?.release()
                renderer = null
                eglCore?.release()
                eglCore = null
            }
        }
        thread!!.start()
        handler = Handler(thread!!.looper)
        handler!!.post {
            if (!surface.isValid) return@post
            // Sharing the source's context lets the source's textureId be drawn from this thread.
            eglCore = EglCore(glSurface.eglContext, 1)
            renderer = WindowSurface(eglCore!!, surface, false)
            renderer?.makeCurrent()
            fitter = AspectFitRenderer("share", GlProgram(GlProgram.Type.TEXTURE_EXT))
            val inputSize = glSurface.getInputSize()
            fitter?.setInputSize(inputSize.width, inputSize.height)
            val outputSize = size ?: glSurface.getOutputSize()
            fitter?.setOutputSize(outputSize.width, outputSize.height)
            glSurface.addCallback(this)
            sourceSurface = glSurface
        }
        return handler!!
    }

    fun detach() {
        sourceSurface?.removeCallback(this)
        sourceSurface = null
        thread?.quit()
        thread = null
        handler = null
    }

    override fun onFrameAvailable(textureId: Int, transformMatrix: FloatArray, timestamp: Long) {
        if (!isSourceAttached) return
        // Copied so the posted draw uses the values as of this call even if the caller's array
        // changes later.
        val matrix = transformMatrix.copyOf()
        handler?.post {
            // Checked again because detach can run between posting and execution.
            if (!isSourceAttached) return@post
            renderer?.setPresentationTime(timestamp)
            fitter?.draw(textureId, matrix)
            renderer?.swapBuffers()
        }
    }

}
