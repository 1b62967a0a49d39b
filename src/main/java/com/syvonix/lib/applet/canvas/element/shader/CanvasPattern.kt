/*
 * Makes a BitmapShader from the image's bitmap, tiling each axis by the repetition string.
 */
package com.syvonix.lib.applet.canvas.element.shader

import android.graphics.BitmapShader
import android.graphics.Shader
import com.syvonix.lib.applet.c.b.d.Gradient
import com.syvonix.lib.applet.canvas.image.BitmapPixels

/** createPattern(image, repetition): "repeat", "repeat-x", "repeat-y" or "no-repeat". */
class CanvasPattern(private val image: BitmapPixels, private val repeat: String) : Gradient() {
    override fun createShader(): Shader {
        // Only "repeat" and "repeat-x" tile horizontally. Any other string, "no-repeat" included,
        // clamps and stretches the edge pixels.
        val x = if (repeat == "repeat" || repeat == "repeat-x") Shader.TileMode.REPEAT else Shader.TileMode.CLAMP
        val y = if (repeat == "repeat" || repeat == "repeat-y") Shader.TileMode.REPEAT else Shader.TileMode.CLAMP
        return BitmapShader(image.bitmap, x, y)
    }
}
