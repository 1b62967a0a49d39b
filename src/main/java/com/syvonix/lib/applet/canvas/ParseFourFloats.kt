/*
 * Builds a QuadraticCurveTo from positions 0 to 3 of a JSON array, read as control x, control y,
 * end x and end y. Missing or non-numeric entries become 0, and only success is returned.
 */
package com.syvonix.lib.applet.canvas

import org.json.JSONArray

private object ParseFourFloats : (JSONArray) -> WebCanvasContext2D.ActionResult<WebCanvasContext2D.QuadraticCurveTo> {

    override fun invoke(data: JSONArray): WebCanvasContext2D.ActionResult<WebCanvasContext2D.QuadraticCurveTo> {
        val cpx = data.optDouble(0, 0.0).toFloat()
        val cpy = data.optDouble(1, 0.0).toFloat()
        val x = data.optDouble(2, 0.0).toFloat()
        val y = data.optDouble(3, 0.0).toFloat()

        return WebCanvasContext2D.ActionResult.success(WebCanvasContext2D.QuadraticCurveTo(cpx, cpy, x, y))
    }

}
