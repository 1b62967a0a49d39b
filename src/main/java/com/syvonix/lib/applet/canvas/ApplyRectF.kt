/*
 * Adds a rectangle to the path. Example: RectF(10, 20, 50, 80) becomes rect(10, 20, 40, 60).
 */
package com.syvonix.lib.applet.canvas

import android.graphics.RectF

private object ApplyRectF : (CanvasContext, RectF) -> Unit {

    override fun invoke(context2D: CanvasContext, rectF: RectF) {
        context2D.rect(rectF.left, rectF.top, rectF.width(), rectF.height())
    }

}
