/*
 * Reads the first JSON element as a Float for single-number commands.
 */
package com.syvonix.lib.applet.canvas

import org.json.JSONArray

object FloatParser : (JSONArray) -> WebCanvasContext2D.ActionResult<Float> {

    override fun invoke(data: JSONArray): WebCanvasContext2D.ActionResult<Float> {
        // Always succeeds; a missing or non-numeric element falls back to 0, while [2.5] gives
        // 2.5f.
        return WebCanvasContext2D.ActionResult.success(data.optDouble(0, 0.0).toFloat())
    }
}
