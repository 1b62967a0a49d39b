/*
 * Wraps the first array entry as a string in a success result, relying on optString's fallback
 * when it is absent.
 */
package com.syvonix.lib.applet.canvas

import org.json.JSONArray

private object ParseString : (JSONArray) -> WebCanvasContext2D.ActionResult<String> {

    override fun invoke(data: JSONArray): WebCanvasContext2D.ActionResult<String> {
        return WebCanvasContext2D.ActionResult.success(data.optString(0))
    }

}
