/*
 * Supplies a color or a gradient shader that is set on a Paint before drawing.
 */
package com.syvonix.lib.applet.canvas.text

import android.graphics.Paint
import com.syvonix.lib.applet.c.b.d.Gradient

interface PaintStyle {
    fun apply(paint: Paint)

    class ColorStyle(private var color: Int) : PaintStyle {
        override fun apply(paint: Paint) {
            // Clearing the shader matters because one left by a GradientStyle would otherwise
            // override the color.
            paint.shader = null
            paint.color = color
        }
    }

    class GradientStyle(private var gradient: Gradient) :
        PaintStyle {
        override fun apply(paint: Paint) {
            paint.shader = gradient.createShader()
        }
    }
}
