/*
 * Builds a stroke-style draw step. createExtra parses a Style from the whole argument array, and
 * the draw callback has that Style set the paint's stroke using the owner's context. RecycleStyle
 * releases it when the step is recycled.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import com.syvonix.lib.applet.page.components.canvas._2d.style.Style

import org.json.JSONArray

internal class StrokeStepFactory(val owner: Canvas2DContext) : (String, JSONArray) -> DrawStep {

    override fun invoke(method: String, jsonArray: JSONArray): DrawStep {
        return Canvas2DContext.CreateExtraAction.builder(
            createExtra = {
                Style.create(owner, jsonArray)
            }
        ).onDraw { canvas, paint, style ->
            style.setStrokeStyle(owner.context, paint)
        }.onRecycle(RecycleStyle)
            .createStep(owner)
    }
}
