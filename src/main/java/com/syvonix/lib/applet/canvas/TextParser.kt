/*
 * Parses [text, x, y] JSON arguments into TextParams for the fill and stroke text commands.
 */
package com.syvonix.lib.applet.canvas

import com.syvonix.lib.applet.modules.ext.emptyIfNull
import com.syvonix.lib.applet.modules.ext.withDefaultZero

import org.json.JSONArray

object TextParser : (JSONArray) -> WebCanvasContext2D.ActionResult<WebCanvasContext2D.TextParams> {

    override fun invoke(data: JSONArray): WebCanvasContext2D.ActionResult<WebCanvasContext2D.TextParams> {
        // Parsing always succeeds; a missing string comes back from optString as empty, and
        // missing coordinates come from optDouble as NaN before withDefaultZero is applied.
        return WebCanvasContext2D.ActionResult.success(
            WebCanvasContext2D.TextParams(
                data.optString(0).emptyIfNull(),
                data.optDouble(1).toFloat().withDefaultZero(),
                data.optDouble(2).toFloat().withDefaultZero()
            )
        )
    }
}
