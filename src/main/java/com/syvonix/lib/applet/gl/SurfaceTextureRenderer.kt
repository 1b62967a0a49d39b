/*
 * Provides a SurfaceTexture for a producer to write into. Each new frame is rendered aspect-filled
 * onto the window Surface on the inherited GL thread. start creates the external texture and the
 * SurfaceTexture there, and surfaceTexture stays null until that has run. On each frame-available
 * signal, drawFrame latches the image, draws, swaps, and then passes the texture id, transform and
 * timestamp to every FrameCallback.
 */
package com.syvonix.lib.applet.gl

import android.graphics.SurfaceTexture
import android.opengl.GLES20
import android.view.Surface
import com.syvonix.lib.applet.camera.egl.GlProgram
import com.syvonix.lib.applet.utils.CanvasSize
import java.util.concurrent.CopyOnWriteArrayList

class SurfaceTextureRenderer(surface: Surface) : EglRenderThread(surface) {
    private var textureId = -1
    var surfaceTexture: SurfaceTexture? = null
        private set
    private var fitter: AspectFitRenderer? = null
    private val transformMatrix = FloatArray(16)
    /**
     * CopyOnWriteArrayList lets other threads add or remove callbacks while drawFrame iterates on
     * the GL thread.
     */
    private val callbacks = CopyOnWriteArrayList<FrameCallback>()

    private fun drawFrame() {
        if (!isStarted) return
        surfaceTexture?.updateTexImage()
        surfaceTexture?.getTransformMatrix(transformMatrix)
        fitter?.draw(textureId, transformMatrix)
        // The preview is swapped before callbacks run. Callbacks receive this shared
        // transformMatrix array, which the next frame overwrites.
        swapBuffers()
        if (callbacks.isNotEmpty()) {
            for (callback in callbacks) {
                callback.onFrameAvailable(textureId, transformMatrix, surfaceTexture!!.timestamp)
            }
        }
    }

    override fun start() {
        super.start()
        runOnGlThread {
            fitter = AspectFitRenderer("preview", GlProgram(GlProgram.Type.TEXTURE_EXT))
            textureId = fitter!!.createTexture()
            surfaceTexture = SurfaceTexture(textureId).also {
                // The listener only posts drawFrame, so updateTexImage always runs on the GL
                // thread where the texture's context is current.
                it.setOnFrameAvailableListener {
                    if (!isStarted) return@setOnFrameAvailableListener
                    runOnGlThread { drawFrame() }
                }
            }
        }
    }

    /**
     * The listener and callbacks are cleared before quitting, so no frames are drawn or forwarded
     * while onRelease runs.
     */
    override fun stop() {
        surfaceTexture?.setOnFrameAvailableListener(null)
        callbacks.clear()
        super.stop()
    }

    /**
     * Before start's setup has run, the fitter is null and the size is 0x0.
     */
    fun getInputSize() = fitter?.inputSize?.toCanvasSize() ?: CanvasSize(0, 0)

    fun getOutputSize() = fitter?.outputSize?.toCanvasSize() ?: CanvasSize(0, 0)

    fun setInputSize(width: Int, height: Int) {
        fitter?.setInputSize(width, height)
    }

    fun setOutputSize(width: Int, height: Int) {
        fitter?.setOutputSize(width, height)
    }

    /**
     * Runs on the GL thread after the looper ends but before EGL is released, so the deletes reach
     * the live context.
     */
    override fun onRelease() {
        GLES20.glDeleteTextures(1, intArrayOf(textureId), 0)
        surfaceTexture?.release()
        surfaceTexture = null
        fitter?.release(deleteProgram = true)
        fitter = null
    }

    fun addCallback(callback: FrameCallback) {
        // A callback that is already registered is ignored, so each frame reaches each callback
        // once.
        if (callbacks.contains(callback)) return
        callbacks.add(callback)
    }

    fun removeCallback(callback: FrameCallback) {
        callbacks.remove(callback)
    }

    interface FrameCallback {
        fun onFrameAvailable(textureId: Int, transformMatrix: FloatArray, timestamp: Long)
    }

}
