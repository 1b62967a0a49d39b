/*
 * Builds a draw step that takes the line-join name from argument 0 and hands it to SetStrokeJoin
 * at draw time.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep

import org.json.JSONArray

internal class StrokeJoinStep(val owner: Canvas2DContext) : (String, JSONArray) -> DrawStep {

    override fun invoke(method: String, jsonArray: JSONArray): DrawStep {
        // The name is not checked here; SetStrokeJoin ignores any name not in LINE_JOINS.
        return Canvas2DContext.CreateExtraAction.builder(
            createExtra = {
                jsonArray.optString(0)
            }
        ).onDraw(SetStrokeJoin)
            .createStep(owner)
    }
}
