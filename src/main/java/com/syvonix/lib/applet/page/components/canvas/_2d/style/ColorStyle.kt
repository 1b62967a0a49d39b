/*
 * Solid color style: the channel array is packed once into an ARGB int at construction, and that
 * int is handed to the paint for fill and stroke alike.
 */
package com.syvonix.lib.applet.page.components.canvas._2d.style

import android.content.Context
import android.graphics.Color
import com.syvonix.lib.applet.modules.ext.getColorChannel
import com.syvonix.lib.applet.page.components.canvas._2d.Canvas2DContext
import com.syvonix.lib.applet.page.components.canvas._2d.MyPaint
import org.json.JSONArray

class ColorStyle(canvasContext: Canvas2DContext, type: String, colorJA: JSONArray) :
    Style(canvasContext, type) {
    /**
     * Indices 0, 1 and 2 become red, green and blue, and index 3 becomes alpha.
     */
    val color: Int = Color.argb(
        colorJA.getColorChannel(3),
        colorJA.getColorChannel(0),
        colorJA.getColorChannel(1),
        colorJA.getColorChannel(2)
    )

    override fun recycle() {
    }

    override fun setFillStyle(context: Context, paint: MyPaint) = paint.setFillStyle(color)

    override fun setStrokeStyle(context: Context, paint: MyPaint) = paint.setStrokeStyle(color)
}
