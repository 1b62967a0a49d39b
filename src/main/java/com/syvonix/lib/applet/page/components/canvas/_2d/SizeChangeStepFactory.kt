/*
 * Sets the logical drawing size. onPrepare stores the requested width and height. onDraw clears
 * the canvas and replaces the scale kept in canvas2d so that the logical size maps onto the
 * canvas's pixel size. Other factories read xScale and yScale to scale their translations.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

/**
 * Canvas 大小变幻功能
 *
 * @see Canvas2DContext.SizeChangeAction
 */
internal class SizeChangeStepFactory(
    private val canvas2d: Canvas2DContext
) : (
    String,
    JSONArray
) -> DrawStep {

    override fun invoke(
        method: String,
        data: JSONArray
    ): DrawStep {
        return canvas2d.newStep(object : Canvas2DContext.SizeChangeAction() {
            override fun onPrepare(paint: MyPaint, size: Canvas2DContext.SizeF) {
                size.setSize(data.optDouble(0).toFloat(), data.optDouble(1).toFloat())
            }

            override fun onDraw(canvas: Canvas, paint: MyPaint, size: Canvas2DContext.SizeF) {
                // A zero width or height would make the scale division below infinite, so such a
                // step draws nothing.
                if (size.width == 0F || size.height == 0F) return
                canvas.clear()
                // Multiplies by the inverse of the previous scale before applying the new one. For
                // example, with an old xScale of 2, a canvas width of 1080 and a size width of
                // 360, this scales by 0.5 and then by 3.
                canvas.scale(1F / canvas2d.xScale, 1F / canvas2d.yScale)
                canvas2d.xScale = canvas.width / size.width
                canvas2d.yScale = canvas.height / size.height
                canvas.scale(canvas2d.xScale, canvas2d.yScale)
            }
        })
    }

}
