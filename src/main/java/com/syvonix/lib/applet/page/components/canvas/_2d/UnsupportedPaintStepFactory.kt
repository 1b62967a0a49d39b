/*
 * Wraps a call's method name and raw JSON data in an UnsupportedAction and passes it to the
 * owner's canvas2DContext.newStep, whose result is returned.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

internal class UnsupportedPaintStepFactory(private val owner: PaintFactoryMap) : (String, JSONArray) -> DrawStep {
    override fun invoke(method: String, data: JSONArray): DrawStep = with(owner) {
        canvas2DContext.newStep(Canvas2DContext.UnsupportedAction(method, data))
    }
}
