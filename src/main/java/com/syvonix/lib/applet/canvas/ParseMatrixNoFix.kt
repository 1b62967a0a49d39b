/*
 * Builds a six-value matrix with the same identity fallbacks for missing entries, but keeps
 * explicit zeros. For example, [0, 0, 0, 0, 5, 7] is returned unchanged as success.
 */
package com.syvonix.lib.applet.canvas

import org.json.JSONArray

private object ParseMatrixNoFix : (JSONArray) -> WebCanvasContext2D.ActionResult<FloatArray> {

    override fun invoke(data: JSONArray): WebCanvasContext2D.ActionResult<FloatArray> {
        val t = floatArrayOf(
            data.optDouble(0, 1.0).toFloat(),
            data.optDouble(1, 0.0).toFloat(),
            data.optDouble(2, 0.0).toFloat(),
            data.optDouble(3, 1.0).toFloat(),
            data.optDouble(4, 0.0).toFloat(),
            data.optDouble(5, 0.0).toFloat()
        )
        return WebCanvasContext2D.ActionResult.success(t)
    }

}
