/*
 * Builds an ArcTo from positions 0 to 4 of a JSON array, read as x1, y1, x2, y2 and radius. A
 * missing or non-numeric entry falls back to 0 through optDouble, and the result is always
 * success.
 */
package com.syvonix.lib.applet.canvas

import org.json.JSONArray

private object ParseFiveFloats : (JSONArray) -> WebCanvasContext2D.ActionResult<WebCanvasContext2D.ArcTo> {

    override fun invoke(data: JSONArray): WebCanvasContext2D.ActionResult<WebCanvasContext2D.ArcTo> {
        val x1 = data.optDouble(0, 0.0).toFloat()
        val y1 = data.optDouble(1, 0.0).toFloat()
        val x2 = data.optDouble(2, 0.0).toFloat()
        val y2 = data.optDouble(3, 0.0).toFloat()
        val radius = data.optDouble(4, 0.0).toFloat()

        return WebCanvasContext2D.ActionResult.success(WebCanvasContext2D.ArcTo(x1, y1, x2, y2, radius))
    }

}
