/*
 * Draws a texture through GlRenderer with a viewport that scales the input uniformly until it
 * covers the whole output. The overflow is cropped equally on both sides. Each size setter
 * recomputes the viewport, and draw applies it before delegating to the parent. Until both sizes
 * are non-empty, draw leaves the current GL viewport untouched.
 */
package com.syvonix.lib.applet.gl

import android.graphics.Rect
import android.opengl.GLES20
import com.syvonix.lib.applet.camera.egl.GlProgram
import com.syvonix.lib.applet.camera.egl.GlRenderer
import com.syvonix.lib.applet.camera.gl.model.ViewSize
import kotlin.math.max

class AspectFitRenderer(name: String, program: GlProgram) : GlRenderer(program) {
    val inputSize = ViewSize(0, 0)
    val outputSize = ViewSize(0, 0)
    private val viewport = Rect()

    // Scales the input to cover the output, centered
    private fun computeViewport() {
        // If either size is empty, the viewport keeps its previous value. On first use that is the
        // empty Rect.
        if (inputSize.isEmpty() || outputSize.isEmpty()) return
        // Take an input of 640x480 and an output of 1080x1920. The scale is max(1.6875, 4.0) =
        // 4.0, giving 2560x1920. Then x = (1080-2560)/2 = -740 and y = 0, so the sides extend
        // off-screen.
        val scale = max(outputSize.width / inputSize.width.toFloat(), outputSize.height / inputSize.height.toFloat())
        val width = (inputSize.width * scale).toInt()
        val height = (inputSize.height * scale).toInt()
        val x = (outputSize.width - width) / 2
        val y = (outputSize.height - height) / 2
        viewport.set(x, y, width + x, height + y)
    }

    fun setInputSize(width: Int, height: Int) {
        inputSize.width = width
        inputSize.height = height
        computeViewport()
    }

    fun setOutputSize(width: Int, height: Int) {
        outputSize.width = width
        outputSize.height = height
        computeViewport()
    }

    override fun draw(textureId: Int, transformMatrix: FloatArray?) {
        if (!viewport.isEmpty) {
            GLES20.glViewport(viewport.left, viewport.top, viewport.width(), viewport.height())
        }
        super.draw(textureId, transformMatrix)
    }

}
