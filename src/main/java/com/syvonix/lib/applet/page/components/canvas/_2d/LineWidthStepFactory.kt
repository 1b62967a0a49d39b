/*
 * Makes a draw step that sets the paint's stroke width from the first JSON entry.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

internal class LineWidthStepFactory(private val owner: PaintFactoryMap) : (String, JSONArray) -> DrawStep {
    override fun invoke(method: String, data: JSONArray): DrawStep {

        // The double is narrowed to Float, so 2.5 becomes 2.5f, and it is assigned to strokeWidth
        // only when the step draws.
        return Canvas2DContext.CreateExtraAction
            .builder { data.optDouble(0).toFloat() }
            .onDraw { canvas: Canvas, paint: MyPaint, width: Float ->
                paint.strokeWidth = width
            }
            .createStep(owner.canvas2DContext)
    }
}
