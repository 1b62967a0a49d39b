/*
 * Builds a six-value matrix from a JSON array. Missing or non-numeric entries fall back to
 * identity values, which are 1 at positions 0 and 3 and 0 elsewhere, and the result is returned as
 * success.
 */
package com.syvonix.lib.applet.canvas

import org.json.JSONArray

/**
 * 缩放分量（0、3）为 0 时取 1
 */
private object ParseMatrix : (JSONArray) -> WebCanvasContext2D.ActionResult<FloatArray> {

    override fun invoke(data: JSONArray): WebCanvasContext2D.ActionResult<FloatArray> {
        val t = floatArrayOf(
            data.optDouble(0, 1.0).toFloat(),
            data.optDouble(1, 0.0).toFloat(),
            data.optDouble(2, 0.0).toFloat(),
            data.optDouble(3, 1.0).toFloat(),
            data.optDouble(4, 0.0).toFloat(),
            data.optDouble(5, 0.0).toFloat()
        )

        // Example: the input [0, 0, 0, 0, 5, 7] yields [1, 0, 0, 1, 5, 7].
        if (t[0] == 0f) {
            t[0] = 1.0f
        }
        if (t[3] == 0f) {
            t[3] = 1.0f
        }

        return WebCanvasContext2D.ActionResult.success(t)
    }

}
