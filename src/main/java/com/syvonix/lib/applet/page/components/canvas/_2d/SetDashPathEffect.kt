/*
 * Stateless draw callback that sets the DashPathEffect built by DashStep as the paint's path
 * effect; the canvas is unused.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import android.graphics.DashPathEffect

internal object SetDashPathEffect : (Canvas, MyPaint, DashPathEffect) -> Unit {

    override fun invoke(canvas: Canvas, paint: MyPaint, t: DashPathEffect) {
        paint.pathEffect = t
    }
}
