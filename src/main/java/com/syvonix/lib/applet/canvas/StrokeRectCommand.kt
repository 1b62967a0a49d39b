/*
 * Strokes a rectangle outline, turning the RectF's edges back into x, y, width and height, so
 * RectF(10, 20, 40, 60) strokes 10, 20, 30, 40.
 */
package com.syvonix.lib.applet.canvas

import android.graphics.RectF

object StrokeRectCommand {

    fun apply(context2D: CanvasContext, rectF: RectF) {
        context2D.strokeRect(
            rectF.left,
            rectF.top,
            rectF.width(),
            rectF.height()
        )
    }
}
