/*
 * Clears a rectangle of the canvas to transparent. onCreateExtra turns the JSON arguments x, y,
 * width and height into a RectF, and onDraw clips to a RectF and erases the pixels inside it.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.RectF
import org.json.JSONArray

/**
 * Canvas 清空矩形功能
 */
internal class ClearRectAction(private val data: JSONArray) :
    Canvas2DContext.CreateExtraAction<RectF>() {

    override fun onDraw(
        canvas: Canvas,
        paint: MyPaint,
        t: RectF
    ) {
        canvas.run {
            // Saving first lets restore undo the clip, so that later steps are not confined to
            // this rectangle.
            save()
            clipRect(t)
            // CLEAR mode sets the clipped pixels to transparent instead of blending a color over
            // them.
            drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            restore()
        }
    }

    override fun onCreateExtra() = data.run {
        // optDouble gives NaN for a missing or non-numeric entry. For example, [10, 20, 30, 40]
        // gives left 10, top 20, right 40 and bottom 60.
        val x = optDouble(0).toFloat()
        val y = optDouble(1).toFloat()
        val w = optDouble(2).toFloat()
        val h = optDouble(3).toFloat()
        RectF(x, y, x + w, y + h)
    }

}
