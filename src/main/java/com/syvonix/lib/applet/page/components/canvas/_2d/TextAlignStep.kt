/*
 * Builds a draw step that reads the text-alignment name from argument 0 and applies it through
 * SetTextAlign when drawn.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep

import org.json.JSONArray

internal class TextAlignStep(val owner: Canvas2DContext) : (String, JSONArray) -> DrawStep {

    override fun invoke(method: String, jsonArray: JSONArray): DrawStep {
        // The name is not checked here. SetTextAlign drops names outside TEXT_ALIGNS and maps
        // start and end to left and right.
        return Canvas2DContext.CreateExtraAction.builder(
            createExtra = {
                jsonArray.optString(0)
            }
        ).onDraw(SetTextAlign)
            .createStep(owner)
    }
}
