/*
 * Stateless draw callback that copies a ShadowLayer built by ShadowStep onto the paint as radius,
 * dx, dy and color.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas

internal object SetShadowLayer : (Canvas, MyPaint, Canvas2DContext.ShadowLayer) -> Unit {

    override fun invoke(canvas: Canvas, paint: MyPaint, t: Canvas2DContext.ShadowLayer) {
        paint.setShadowLayer(t.radius, t.dx, t.dy, t.shadowColor)
    }
}
