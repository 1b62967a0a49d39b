/*
 * Makes an Android LinearGradient shader from the two end points and the inherited stop colors and
 * positions.
 */
package com.syvonix.lib.applet.canvas.element.shader

import android.graphics.LinearGradient
import android.graphics.Shader
import com.syvonix.lib.applet.c.b.d.Gradient

/** createLinearGradient(x0, y0, x1, y1) with its color stops. */
class CanvasLinearGradient(
    private val x0: Float,
    private val y0: Float,
    private val x1: Float,
    private val y1: Float
) : Gradient() {
    /**
     * Past either end point, the end colors extend.
     */
    override fun createShader(): Shader =
        LinearGradient(x0, y0, x1, y1, colors, positions, Shader.TileMode.CLAMP)
}
