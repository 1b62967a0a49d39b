/*
 * Appends small outlined badge labels after a user's nickname in a `SpannableStringBuilder`.
 * `collectLabels` picks the label strings, and `appendLabels` adds each one as text covered by a
 * `LabelSpan`. That span replaces the characters' drawing with a rounded outline box holding the
 * label in its own smaller font. The span also enlarges the line's font metrics so the 16dp box is
 * never clipped.
 */
package app.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ReplacementSpan
import com.belvaren.zqzx.body.UserBody
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min

internal object CommunityLabels {

    /**
     * Each instance owns its own `Paint`, so the style changes made while drawing do not affect
     * the `TextView`'s paint.
     */
    private class LabelSpan(
        context: Context,
        private val label: String,
    ) : ReplacementSpan() {
        private val density = context.resources.displayMetrics.density
        private val startPadding = 5f * density
        private val horizontalPadding = 4f * density
        private val boxHeight = 16f * density
        private val cornerRadius = 4f * density
        /**
         * The colour literal is opaque ARGB and is used for both the outline and the label text.
         * The text size uses `scaledDensity` so it follows the user's font-scale setting.
         */
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = 0xFFFF2C0C.toInt()
            textSize = 10f * context.resources.displayMetrics.scaledDensity
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        }

        override fun getSize(
            paint: Paint,
            text: CharSequence,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?,
        ): Int {
            // When metrics are requested, the line is grown so a box centred on the text's
            // vertical middle fits. `ascent` is negative, so `min` moves it up and `max` moves
            // `descent` down, and the host font's metrics are never shrunk.
            if (fm != null) {
                val metrics = paint.fontMetricsInt
                val center = (metrics.ascent + metrics.descent) / 2f
                fm.ascent = min(
                    metrics.ascent,
                    floor(center - (boxHeight / 2f)).toInt(),
                )
                fm.descent = max(
                    metrics.descent,
                    ceil(center + (boxHeight / 2f)).toInt(),
                )
                fm.top = min(metrics.top, fm.ascent)
                fm.bottom = max(metrics.bottom, fm.descent)
            }
            // The width is the leading gap plus the padded label. At density 2 with a 30px label,
            // that is ceil(10 + 8*2 + 30) = 56px.
            return ceil(startPadding + horizontalPadding * 2 + this.paint.measureText(label)).toInt()
        }

        override fun draw(
            canvas: Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint,
        ) {
            val metrics = paint.fontMetrics
            // `y` is the baseline and `ascent` is negative, so this gives the vertical middle of
            // the host text.
            val centerY = y + (metrics.ascent + metrics.descent) / 2f
            val boxLeft = x + startPadding
            val boxWidth = horizontalPadding * 2 + this.paint.measureText(label)
            val strokeWidth = density
            // Each edge is inset by half the stroke width, so the stroked outline stays inside the
            // box that `getSize` reserved.
            val drawRect = RectF(
                boxLeft + strokeWidth / 2f,
                centerY - boxHeight / 2f + strokeWidth / 2f,
                boxLeft + boxWidth - strokeWidth / 2f,
                centerY + boxHeight / 2f - strokeWidth / 2f,
            )
            this.paint.style = Paint.Style.STROKE
            this.paint.strokeWidth = strokeWidth
            canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, this.paint)
            // The style must be reset to `FILL` before drawing the text, or the glyphs would be
            // drawn as outlines.
            this.paint.style = Paint.Style.FILL
            val textMetrics = this.paint.fontMetrics
            canvas.drawText(
                label,
                boxLeft + horizontalPadding,
                centerY - (textMetrics.ascent + textMetrics.descent) / 2f,
                this.paint,
            )
        }
    }

    fun collectLabels(user: UserBody?): List<String> {
        // A non-null `labels` list wins, even when it is empty; the single `label` is used only
        // when the list is null. A null user yields an empty list.
        val source = user?.labels ?: listOfNotNull(user?.label)
        // Blank entries are dropped, and duplicates are removed while keeping first-seen order.
        return source.filter { it.isNotBlank() }.distinct()
    }

    fun appendLabels(
        builder: SpannableStringBuilder,
        context: Context,
        user: UserBody?,
    ) {
        // No separator is appended; the span's leading padding supplies the gap from the nickname.
        collectLabels(user).forEach { label ->
            val start = builder.length
            builder.append(label)
            builder.setSpan(
                LabelSpan(context, label),
                start,
                builder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
    }

    fun buildTitle(context: Context, user: UserBody?): SpannableStringBuilder {
        // A null user or nickname gives an empty builder with no labels.
        return SpannableStringBuilder(user?.nickname.orEmpty()).apply {
            appendLabels(this, context, user)
        }
    }
}
