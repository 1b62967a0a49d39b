/*
 * Turns any call into a step that holds an UnsupportedAction carrying the method name and the raw
 * JSON arguments, created through canvas2d.newStep.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

internal class UnsupportedStepFactory(
    private val canvas2d: Canvas2DContext
) : (
    String,
    JSONArray
) -> DrawStep {

    override fun invoke(
        method: String,
        data: JSONArray
    ): DrawStep {
        return canvas2d.newStep(Canvas2DContext.UnsupportedAction(method, data))
    }

}
