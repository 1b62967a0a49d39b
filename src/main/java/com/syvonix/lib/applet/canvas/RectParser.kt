/*
 * Parses rectangle arguments into a RectF for the rectangle commands.
 */
package com.syvonix.lib.applet.canvas

import android.graphics.RectF

import org.json.JSONArray

object RectParser : (JSONArray) -> WebCanvasContext2D.ActionResult<RectF> {

    // Input is [x, y, width, height]; converted to left/top/right/bottom.
    override fun invoke(data: JSONArray): WebCanvasContext2D.ActionResult<RectF> {
        val x = data.optDouble(0, 0.0).toFloat()
        val y = data.optDouble(1, 0.0).toFloat()
        val width = data.optDouble(2, 0.0).toFloat()
        val height = data.optDouble(3, 0.0).toFloat()
        // [10, 20, 30, 40] gives RectF(10, 20, 40, 60); missing entries count as 0, and a negative
        // width puts right before left.
        return WebCanvasContext2D.ActionResult.success(
            RectF(
                x,
                y,
                x + width,
                y + height
            )
        )
    }
}
