/*
 * Builds a draw step that reads the miter limit from argument 0 and sets it on the paint through
 * SetStrokeMiter.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep

import org.json.JSONArray

internal class MiterStep(val owner: Canvas2DContext) : (String, JSONArray) -> DrawStep {

    override fun invoke(method: String, jsonArray: JSONArray): DrawStep {
        // If argument 0 is missing, optDouble gives NaN, and that is passed on unchanged.
        return Canvas2DContext.CreateExtraAction.builder<Float>(
            createExtra = {
                jsonArray.optDouble(0).toFloat()
            }
        ).onDraw(SetStrokeMiter)
            .createStep(owner)
    }
}
