/*
 * Base class for gradients. It collects color stops in the order they are added and exposes them
 * as two parallel arrays, colors and positions, for a subclass's createShader. INVALID is a
 * placeholder whose createShader always throws.
 */
package com.syvonix.lib.applet.c.b.d

import android.graphics.Shader
import java.util.UUID

abstract class Gradient {

    private val id = UUID.randomUUID().toString()

    private val colorStops = ArrayList<ColorStop>()

    fun addColorStop(position: Float, color: Int) {
        // naturally sorts from smallest to largest if added in order
        colorStops.add(ColorStop(position, color))
    }

    val colors: IntArray
        get() {
            // Builds a new array on each read, and index i here matches index i in positions.
            val array = IntArray(colorStops.size)
            for (i in array.indices) {
                array[i] = colorStops[i].color
            }
            return array
        }

    val positions: FloatArray
        get() {
            val array = FloatArray(colorStops.size)
            for (i in array.indices) {
                array[i] = colorStops[i].position
            }
            return array
        }

    abstract fun createShader(): Shader

    companion object {
        val INVALID = object : Gradient() {
            override fun createShader(): Shader {
                throw IllegalArgumentException("DO NOT USE THIS, REPLACE THIS WITH OTHER CanvasGradient")
            }

        }
    }

    /**
     * Pairs one stop's offset with its color.
     */
    internal class ColorStop(
        val position: Float,
        val color: Int
    )

}
