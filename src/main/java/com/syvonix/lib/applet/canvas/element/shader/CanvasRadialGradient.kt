package com.syvonix.lib.applet.canvas.element.shader

import android.graphics.RadialGradient
import android.graphics.Shader
import com.syvonix.lib.applet.c.b.d.Gradient

/**
 * createCircularGradient / createRadialGradient(x0, y0, r0, x1, y1, r1). Android draws one
 * circle, so the gradient runs from the end circle's centre over its radius.
 */
class CanvasRadialGradient(
    private val x0: Float,
    private val y0: Float,
    private val r0: Float,
    private val x1: Float,
    private val y1: Float,
    private val r1: Float
) : Gradient() {
    override fun createShader(): Shader {
        // The three-argument form of the mini-program API sends only the first circle.
        val (x, y, r) = if (r1.isNaN()) Triple(x0, y0, r0) else Triple(x1, y1, r1)
        return RadialGradient(x, y, r.coerceAtLeast(Float.MIN_VALUE), colors, positions, Shader.TileMode.CLAMP)
    }
}
