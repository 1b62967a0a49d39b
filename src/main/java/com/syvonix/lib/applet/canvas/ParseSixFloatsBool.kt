/*
 * Builds an Arc from a JSON array. Positions 0 to 4 are x, y, radius, start angle and end angle,
 * each defaulting to 0. Position 5 is read with optBoolean and defaults to false, so a missing
 * flag means clockwise. The result is always success.
 */
package com.syvonix.lib.applet.canvas

import org.json.JSONArray

private object ParseSixFloatsBool : (JSONArray) -> WebCanvasContext2D.ActionResult<WebCanvasContext2D.Arc> {

    override fun invoke(data: JSONArray): WebCanvasContext2D.ActionResult<WebCanvasContext2D.Arc> {
        val x = data.optDouble(0, 0.0).toFloat()
        val y = data.optDouble(1, 0.0).toFloat()
        val radius = data.optDouble(2, 0.0).toFloat()
        val startAngle = data.optDouble(3, 0.0).toFloat()
        val endAngle = data.optDouble(4, 0.0).toFloat()
        val counterclockwise = data.optBoolean(5, false)

        return WebCanvasContext2D.ActionResult.success(WebCanvasContext2D.Arc(x, y, radius, startAngle, endAngle, counterclockwise))
    }

}
