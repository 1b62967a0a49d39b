package span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * Replaces the characters it covers with a rounded block [width] px wide and as tall as the
 * text, drawn in the text colour at a quarter of its opacity: a leading mark before a title.
 */
class RoundBackgroundSpan(private val width: Int) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int = width

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val alpha = paint.alpha
        val style = paint.style
        paint.style = Paint.Style.FILL
        paint.alpha = alpha / 4
        val metrics = paint.fontMetrics
        val rect = RectF(x, y + metrics.ascent, x + width, y + metrics.descent)
        val radius = rect.height() / 2
        canvas.drawRoundRect(rect, radius, radius, paint)
        paint.alpha = alpha
        paint.style = style
    }
}
