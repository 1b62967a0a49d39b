/*
 * Parses an [x, y] JSON pair into a PointTo.
 */
package com.syvonix.lib.applet.canvas

import org.json.JSONArray

object PointParser : (JSONArray) -> WebCanvasContext2D.ActionResult<WebCanvasContext2D.PointTo> {

    override fun invoke(data: JSONArray): WebCanvasContext2D.ActionResult<WebCanvasContext2D.PointTo> {
        // Fewer than two elements yields an empty result instead of a point; [5] is empty, while
        // [5, "a"] gives (5, 0) because non-numeric values fall back to 0.
        if (data.length() < 2) {
            return WebCanvasContext2D.ActionResult.empty()
        }
        return WebCanvasContext2D.ActionResult.success(
            WebCanvasContext2D.PointTo(
                data.optDouble(0, 0.0).toFloat(),
                data.optDouble(1, 0.0).toFloat()
            )
        )
    }
}
