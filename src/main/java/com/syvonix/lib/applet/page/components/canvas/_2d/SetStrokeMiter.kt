/*
 * Stateless draw callback that copies the float from MiterStep into the paint's stroke miter
 * limit.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas

internal object SetStrokeMiter : (Canvas, MyPaint, Float) -> Unit {

    override fun invoke(canvas: Canvas, paint: MyPaint, miter: Float) {
        paint.strokeMiter = miter
    }
}
