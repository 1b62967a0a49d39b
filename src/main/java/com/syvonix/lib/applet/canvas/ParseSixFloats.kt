/*
 * Builds a BezierCurveTo from positions 0 to 5 of a JSON array, read as the first control point,
 * the second control point and then the end point. Any missing or non-numeric entry becomes 0, and
 * the result is always success.
 */
package com.syvonix.lib.applet.canvas

import org.json.JSONArray

private object ParseSixFloats : (JSONArray) -> WebCanvasContext2D.ActionResult<WebCanvasContext2D.BezierCurveTo> {

    override fun invoke(data: JSONArray): WebCanvasContext2D.ActionResult<WebCanvasContext2D.BezierCurveTo> {
        val cp1x = data.optDouble(0, 0.0).toFloat()
        val cp1y = data.optDouble(1, 0.0).toFloat()
        val cp2x = data.optDouble(2, 0.0).toFloat()
        val cp2y = data.optDouble(3, 0.0).toFloat()
        val x = data.optDouble(4, 0.0).toFloat()
        val y = data.optDouble(5, 0.0).toFloat()

        return WebCanvasContext2D.ActionResult.success(WebCanvasContext2D.BezierCurveTo(cp1x, cp1y, cp2x, cp2y, x, y))
    }
}
