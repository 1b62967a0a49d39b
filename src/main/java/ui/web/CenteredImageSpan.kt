/*
 * ImageSpan that draws its drawable vertically centred on the line's text.
 */
package ui.web

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class CenteredImageSpan : ImageSpan {

    constructor(drawable: Drawable) : super(drawable)

    constructor(b: Bitmap) : super(b)

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val drawable = getDrawable()
        val fm = paint.getFontMetricsInt()
        // Takes the midpoint of ascent and descent around baseline y, minus half of bounds.bottom.
        // With y=100, ascent=-30, descent=10 and bottom=40, this gives 90-20=70.
        val transY = (y + y + fm.descent + fm.ascent) / 2 - drawable.bounds.bottom / 2

        // Save and restore keep the translation from shifting later drawing on this canvas.
        canvas.save()
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
