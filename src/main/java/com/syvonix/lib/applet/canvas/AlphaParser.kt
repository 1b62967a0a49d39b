/*
 * Converts an alpha argument from JSON into a Float and applies it as the context's global alpha.
 */
package com.syvonix.lib.applet.canvas

import org.json.JSONArray

class AlphaParser : WebCanvasContext2D.DrawAction<Float> {

    // The incoming value is on a 0..255 scale.
    override fun apply(data: JSONArray): WebCanvasContext2D.ActionResult<Float> {
        // For example 51 becomes 0.2; a missing first element makes optDouble return NaN, which
        // passes straight through.
        return WebCanvasContext2D.ActionResult.success(data.optDouble(0).toFloat() / 255)
    }

    override fun invoke(context2D: CanvasContext, params: Float) {
        return context2D.setGlobalAlpha(params)
    }
}
