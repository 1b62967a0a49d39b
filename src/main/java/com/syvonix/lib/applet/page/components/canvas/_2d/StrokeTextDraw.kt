/*
 * Draws a Text as outlined glyphs at its x, using the y value that the paint's getTextBaselineYOf
 * derives from t.y.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas

internal object StrokeTextDraw : (Canvas, MyPaint, Canvas2DContext.Text) -> Unit {
    override fun invoke(
        canvas: Canvas,
        paint: MyPaint,
        t: Canvas2DContext.Text
    ) {
        canvas.drawText(t.text, t.x, paint.getTextBaselineYOf(t.y), paint.toStrokePaint())
    }
}
