/*
 * Builds the draw step for a fill-style call: a Style made from the owner's canvas2DContext and
 * the JSON data is applied to the paint on draw.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import com.syvonix.lib.applet.page.components.canvas._2d.style.Style
import org.json.JSONArray

// setFillStyle
internal class FillStyleStepFactory(private val owner: PaintFactoryMap) : (String, JSONArray) -> DrawStep {
    /**
     * The method name is ignored, and onRecycle hands the Style back through its recycle().
     */
    override fun invoke(method: String, data: JSONArray) = Canvas2DContext.CreateExtraAction
        .builder({ Style.create(owner.canvas2DContext, data) })
        .onDraw { _, paint, style -> style.setFillStyle(owner.canvas2DContext.context, paint) }
        .onRecycle { style -> style.recycle() }
        .createStep(owner.canvas2DContext)
}
