/*
 * Makes a draw step that reads the first JSON entry through getColorChannel and sets it as the
 * paint's global alpha when the step draws.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import com.syvonix.lib.applet.modules.ext.getColorChannel
import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

internal class GlobalAlphaStepFactory(private val owner: PaintFactoryMap) : (String, JSONArray) -> DrawStep {
    override fun invoke(method: String, data: JSONArray): DrawStep {
        // Only the paint changes: the canvas argument is unused, and no recycle hook is
        // registered.
        return Canvas2DContext.CreateExtraAction
            .builder({ data.getColorChannel(0) })
            .onDraw { canvas: Canvas, paint: MyPaint, i: Int -> paint.setGlobalAlpha(i) }
            .createStep(owner.canvas2DContext)
    }
}
