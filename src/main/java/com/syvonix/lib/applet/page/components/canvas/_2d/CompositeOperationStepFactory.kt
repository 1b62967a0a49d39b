/*
 * Turns a globalCompositeOperation command into a draw step that sets the paint's transfer mode.
 * The builder lambda maps the keyword to a PorterDuff mode and wraps it in a PorterDuffXfermode.
 * The draw callback then assigns that xfermode to the paint, so drawing that uses the paint
 * afterwards composites with that mode until it is set again.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import org.json.JSONArray

/**
 * owner supplies the canvas2DContext that createStep builds the step for.
 */
internal class CompositeOperationStepFactory(private val owner: PaintFactoryMap) : (String, JSONArray) -> DrawStep {
    /**
     * method is unused; only the first element of data is read.
     */
    override fun invoke(method: String, data: JSONArray): DrawStep {
        return Canvas2DContext.CreateExtraAction
            .builder({
                // Keywords follow the canvas globalCompositeOperation names, with "lighter" mapped
                // to ADD. Any other string, including the empty one from a missing argument, falls
                // back to SRC_OVER, the canvas default of source-over.
                val mode = when (data.optString(0)) {
                    "source-over" -> PorterDuff.Mode.SRC_OVER
                    "destination-over" -> PorterDuff.Mode.DST_OVER
                    "destination-in" -> PorterDuff.Mode.DST_IN
                    "destination-out" -> PorterDuff.Mode.DST_OUT
                    "destination-atop" -> PorterDuff.Mode.DST_ATOP
                    "lighter" -> PorterDuff.Mode.ADD
                    "copy" -> PorterDuff.Mode.SRC
                    "source-in" -> PorterDuff.Mode.SRC_IN
                    "source-out" -> PorterDuff.Mode.SRC_OUT
                    "source-atop" -> PorterDuff.Mode.SRC_ATOP
                    "xor" -> PorterDuff.Mode.XOR
                    "darken" -> PorterDuff.Mode.DARKEN
                    "lighten" -> PorterDuff.Mode.LIGHTEN
                    "multiply" -> PorterDuff.Mode.MULTIPLY
                    "screen" -> PorterDuff.Mode.SCREEN
                    "overlay" -> PorterDuff.Mode.OVERLAY
                    else -> PorterDuff.Mode.SRC_OVER
                }
                // A new PorterDuffXfermode is made each time this lambda runs, and it is the value
                // onDraw receives as mode.
                PorterDuffXfermode(mode)
            })
            .onDraw { canvas: Canvas, paint: MyPaint, mode: PorterDuffXfermode -> paint.xfermode = mode }
            .createStep(owner.canvas2DContext)
    }
}
