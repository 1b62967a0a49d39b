/*
 * Turns a JSON gradient description into an Android Shader and applies it to a MyPaint as either
 * fill or stroke style. The shader is not built in the constructor but on the first setFillStyle
 * or setStrokeStyle call, then cached in gradient. The type string picks a LinearGradient or
 * RadialGradient. Each stop entry is an [offset, color] pair whose color array is unpacked into
 * parallel offset and ARGB arrays. An unknown type therefore fails only when the style is first
 * applied, not when it is created.
 */
package com.syvonix.lib.applet.page.components.canvas._2d.style

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.RadialGradient
import android.graphics.Shader
import com.syvonix.lib.applet.modules.ext.getColorChannel
import com.syvonix.lib.applet.page.components.canvas._2d.Canvas2DContext
import com.syvonix.lib.applet.page.components.canvas._2d.MyPaint
import org.json.JSONArray

class GradientStyle(
    canvasContext: Canvas2DContext,
    type: String,
    private val positionJA: JSONArray,
    private val stopJA: JSONArray
) : Style(canvasContext, type) {
    /**
     * Written once and then reused, so edits to positionJA or stopJA after the first apply have no
     * effect on drawing.
     */
    private lateinit var gradient: Shader

    private fun createGradientIfNot(context: Context) {
        // This early return is what makes the JSON parsing happen at most once per instance.
        if (::gradient.isInitialized) return
        val t = type

        when (t) {
            "linear" -> {
                // stops and colors stay index-aligned. For example, entry [0.5, [255, 0, 0, 128]]
                // yields offset 0.5f, and its color is built with channel 3 as alpha and channels
                // 0, 1, 2 as red, green, blue, matching Color.argb's argument order.
                val size = stopJA.length()
                val stops = FloatArray(size)
                val colors = IntArray(size)
                for (i in 0 until size) {
                    val a = stopJA.getJSONArray(i)
                    stops[i] = a.getDouble(0).toFloat()
                    a.getJSONArray(1).let {
                        colors[i] = Color.argb(
                            it.getColorChannel(3),
                            it.getColorChannel(0),
                            it.getColorChannel(1),
                            it.getColorChannel(2)
                        )
                    }
                }

                // positionJA is read as [x0, y0, x1, y1]; CLAMP extends the end colors beyond the two
                // end points.
                gradient = LinearGradient(
                    positionJA.getDouble(0).toFloat(),
                    positionJA.getDouble(1).toFloat(),
                    positionJA.getDouble(2).toFloat(),
                    positionJA.getDouble(3).toFloat(),
                    colors,
                    stops,
                    Shader.TileMode.CLAMP
                )
            }
            "radial" -> {
                // Stops are parsed exactly as in the linear branch, so both gradient kinds accept
                // the same stop layout.
                val size = stopJA.length()
                val stops = FloatArray(size)
                val colors = IntArray(size)
                for (i in 0 until size) {
                    val a = stopJA.getJSONArray(i)
                    stops[i] = a.getDouble(0).toFloat()
                    a.getJSONArray(1).let {
                        colors[i] = Color.argb(
                            it.getColorChannel(3),
                            it.getColorChannel(0),
                            it.getColorChannel(1),
                            it.getColorChannel(2)
                        )
                    }
                }

                positionJA.length()
                // positionJA is read as [x, y, radius]; as in the linear case, CLAMP extends the
                // edge colors past the radius.
                gradient = RadialGradient(
                    positionJA.getDouble(0).toFloat(),
                    positionJA.getDouble(1).toFloat(),
                    positionJA.getDouble(2).toFloat(),
                    colors,
                    stops,
                    Shader.TileMode.CLAMP
                )
            }
            else -> throw IllegalArgumentException("Create GradientStyle($type, $positionJA, $stopJA) error, unknown type($type).")
        }
    }


    override fun recycle() {
    }

    /**
     * Fill and stroke receive the same cached shader instance, so one GradientStyle can serve both
     * roles.
     */
    override fun setFillStyle(context: Context, paint: MyPaint) {
        createGradientIfNot(context)
        paint.setFillStyle(gradient)
    }

    override fun setStrokeStyle(context: Context, paint: MyPaint) {
        createGradientIfNot(context)
        paint.setStrokeStyle(gradient)
    }
}
