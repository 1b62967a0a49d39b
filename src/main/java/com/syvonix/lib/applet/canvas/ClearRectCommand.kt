/*
 * Clears a rectangle, turning the RectF's edges back into x, y, width and height, so RectF(10, 20,
 * 40, 60) clears 10, 20, 30, 40.
 */
package com.syvonix.lib.applet.canvas

import android.graphics.RectF

object ClearRectCommand {

    fun apply(context2D: CanvasContext, rectF: RectF) {
        context2D.clearRect(
            rectF.left,
            rectF.top,
            rectF.width(),
            rectF.height()
        )
    }
}
