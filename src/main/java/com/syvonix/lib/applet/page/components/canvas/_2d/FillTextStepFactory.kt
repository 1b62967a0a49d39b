/*
 * Builds a fill-text draw step. FillTextExtra parses the arguments, FillTextDraw renders them, and
 * the builder combines the two into a step tied to canvas2d; the method name is not read.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

/**
 * Canvas 填充文本功能
 */
internal class FillTextStepFactory(
    private val canvas2d: Canvas2DContext
) : (
    String,
    JSONArray
) -> DrawStep {

    override fun invoke(
        method: String,
        data: JSONArray
    ): DrawStep {
        return Canvas2DContext.CreateExtraAction.builder(FillTextExtra(data))
            .onDraw(FillTextDraw)
            .createStep(canvas2d)
    }

}
