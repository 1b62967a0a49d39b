/*
 * Stateless draw callback that maps a text-alignment name onto the paint's Paint.Align.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import android.graphics.Paint

internal object SetTextAlign : (Canvas, MyPaint, String?) -> Unit {

    override fun invoke(canvas: Canvas, paint: MyPaint, align: String?) {
        // Names outside TEXT_ALIGNS leave the alignment unchanged, and the !! below relies on this
        // check.
        if (Canvas2DContext.TEXT_ALIGNS.contains(align)) {
            // Paint.Align has no start or end value, so these become left and right. For example,
            // "end" ends up as RIGHT.
            val finalAlign = when (align) {
                "start" -> "left"
                "end" -> "right"
                else -> align
            }
            paint.textAlign = Paint.Align.valueOf(finalAlign!!.uppercase())
        }
    }
}
