/*
 * Base of the canvas 2D fill and stroke styles; create reads the type tag at index 0 of a style
 * array and builds the subclass that later applies itself to a paint and frees its resources in
 * recycle.
 */
package com.syvonix.lib.applet.page.components.canvas._2d.style

import android.content.Context
import com.syvonix.lib.applet.page.components.canvas._2d.Canvas2DContext
import com.syvonix.lib.applet.page.components.canvas._2d.MyPaint
import org.json.JSONArray

abstract class Style(
    val canvasContext: Canvas2DContext,
    val type: String
) {
    abstract fun setFillStyle(context: Context, paint: MyPaint)
    abstract fun setStrokeStyle(context: Context, paint: MyPaint)
    abstract fun recycle()
    companion object {

        /**
         * @param style style type at index 0, followed by the arguments of that type
         */
        fun create(canvasContext: Canvas2DContext, style: JSONArray): Style {
            val t = style.getString(0)
            // For example, ["normal", [r, g, b, a]] gives a solid color, ["linear", positions,
            // stops] a gradient and ["pattern", path, mode] an image pattern; other tags throw.
            return when (t) {
                "normal" -> ColorStyle(canvasContext, t, style.getJSONArray(1))
                "linear", "radial" -> GradientStyle(
                    canvasContext,
                    t,
                    style.optJSONArray(1),
                    style.optJSONArray(2)
                )
                "pattern" -> PatternStyle(canvasContext, t, style.getString(1), style.getString(2))
                else -> throw IllegalArgumentException("Create Style($t) error, unknown type($t).")
            }
        }
    }

}
