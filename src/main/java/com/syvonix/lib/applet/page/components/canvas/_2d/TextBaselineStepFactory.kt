/*
 * Makes a draw step that passes the first JSON entry, read as a string, to the paint's
 * setTextBaseline.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

internal class TextBaselineStepFactory(private val owner: PaintFactoryMap) : (String, JSONArray) -> DrawStep {
    override fun invoke(method: String, data: JSONArray): DrawStep {

        // The string is not checked here, and the canvas argument is unused.
        return Canvas2DContext.CreateExtraAction
            .builder({ data.optString(0) })
            .onDraw { canvas, paint, t -> paint.setTextBaseline(t) }
            .createStep(owner.canvas2DContext)
    }
}
