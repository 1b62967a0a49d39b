/*
 * Turns a clear-rectangle call into a draw step by wrapping its JSON arguments in a
 * ClearRectAction and passing it to canvas2d.newStep; the method name is not read.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

/**
 * Canvas 清空矩形功能
 * @see ClearRectAction
 */
internal class ClearRectStepFactory(
    private val canvas2d: Canvas2DContext
) : (
    String,
    JSONArray
) -> DrawStep {

    override fun invoke(
        method: String,
        data: JSONArray
    ): DrawStep {
        return canvas2d.newStep(
            ClearRectAction(data)
        )
    }

}
