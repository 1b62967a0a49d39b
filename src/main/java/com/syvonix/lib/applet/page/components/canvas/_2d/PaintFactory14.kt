/*
 * Turns a canvas call into a draw step whose builder wraps the JSON arguments in
 * PaintFactory14Data and whose draw callback is PaintFactory14Draw; the method name is ignored.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

internal class PaintFactory14(private val owner: PaintFactoryMap) : (String, JSONArray) -> DrawStep {
    override fun invoke(method: String, data: JSONArray): DrawStep {

        return Canvas2DContext.CreateExtraAction
            .builder(PaintFactory14Data(data))
            .onDraw(PaintFactory14Draw)
            .createStep(owner.canvas2DContext)

    }
}
