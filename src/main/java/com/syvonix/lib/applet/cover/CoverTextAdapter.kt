/*
 * Renders a cover's text label in a TextView, styled from the host's label params: wrapping,
 * ellipsis, size, letter spacing, alignment, colour, weight and line height. Line height is
 * applied last because it reads font metrics that depend on the size and typeface set just before
 * it. The requested line height is capped so that the counted lines fit inside the box given by
 * the position params, after padding.
 */
package com.syvonix.lib.applet.cover

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.syvonix.lib.applet.modules.ext.dp2pixels
import com.syvonix.lib.applet.modules.ext.firstNonNullOr
import com.syvonix.lib.applet.modules.ext.getTextLineCount
import com.syvonix.lib.applet.modules.ext.withDefaultZero
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.components.coverview.model.CoverParams
import com.syvonix.lib.applet.utils.ColorUtil

class CoverTextAdapter(
    context: Context,
    iCover: Cover<CoverTextAdapter>,
    coverView: FrameLayout
) : BaseCover(context, iCover, coverView) {

    companion object {
        private const val TAG = "CoverViewAdapter"
    }

    private val textView by lazy {
        TextView(context).apply {
            maxLines = 1
        }
    }

    override fun onAttach(contentView: FrameLayout) {
        contentView.addView(textView, -1, -1)
    }

    override fun onCoverParamsUpdate(coverParams: CoverParams) {
        textView.includeFontPadding = false
        // A null label skips all styling and leaves the previous text and styles in place.
        coverHost.coverParams.label?.let {
            textView.text = it.content ?: ""

            // Only the exact value nowrap forces one line; any other value, null included, allows
            // unlimited lines.
            if ("nowrap" == it.whiteSpace) {
                textView.isSingleLine = true
                textView.maxLines = 1
            } else {
                textView.isSingleLine = false
                textView.maxLines = Integer.MAX_VALUE
            }

            if ("ellipsis" == it.lineBreak) {
                textView.ellipsize = TextUtils.TruncateAt.END
            } else {
                textView.ellipsize = null
            }

            // The setter takes scaled pixels but the getter returns pixels, so the check and the
            // division below use the pixel size; a size of 0 leaves letter spacing as it was.
            textView.textSize = withDefaultZero(it.fontSize).toFloat()

            // 按字号大小计算
            if (textView.textSize > 0) {
                // Converts dp to pixels, then to em against the pixel size: 2 px over a 32 px size
                // gives 0.0625.
                textView.letterSpacing =
                    (withDefaultZero(it.letterSpacing).toFloat() *
                            context.resources.displayMetrics.density / textView.textSize)
            }
            // The same gravity aligns the text inside the view and the view inside its
            // FrameLayout; the cast holds because onAttach added the view to a FrameLayout.
            val gravity = toGravity(it.textAlign)
            textView.gravity = gravity
            (textView.layoutParams as FrameLayout.LayoutParams).gravity = gravity

            textView.setTextColor(ColorUtil.parseColor(it.color))

            // Only the exact value bold gives a bold face; every other weight uses the default.
            textView.typeface =
                if (it.fontWeight == "bold") Typeface.DEFAULT_BOLD else Typeface.DEFAULT

            applyLineSpacing(it.lineHeight)
        }
    }

    /**
     * Returns the pixel height each line may take: (height - top padding - bottom padding) /
     * lines, using integer division, so a 100 px box with no padding and 3 lines gives 33. Returns
     * null when there is no position, either side is under 1 px, no lines are counted or the
     * result is negative.
     */
    private fun getMaxLineHeight(): Int? {
        coverHost.coverParams.position?.let { pos ->
            val width = dp2pixels(withDefaultZero(pos.width), context)
            val height = dp2pixels(withDefaultZero(pos.height), context)
            if (width < 1 || height < 1) {
                return null
            }
            val paddingTop = textView.paddingTop
            val paddingBottom = textView.paddingBottom
            val lineCount = textView.getTextLineCount(width)
            FLog.d(TAG, "getMaxLineHeight lineCount: $lineCount")
            if (lineCount < 1) {
                return null
            }
            val lineHeight = (height - paddingTop - paddingBottom) / lineCount
            if (lineHeight < 0) {
                return null
            }
            return lineHeight
        }
        return null
    }

    /**
     * center centres on both axes and right maps to END; anything else, null included, maps to
     * START.
     */
    private fun toGravity(text: String?): Int {
        return when (text) {
            "center" -> Gravity.CENTER
            "right" -> Gravity.END
            else -> Gravity.START
        }
    }

    private fun applyLineSpacing(lineHeightDp: Double?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Stops fallback fonts from making lines taller than the height computed below.
            textView.isFallbackLineSpacing = false
        }
        val spacingExtra = textView.lineSpacingExtra
        val lineSpacingMultiplier = textView.lineSpacingMultiplier
        var fontHeight = textView.paint.getFontMetricsInt(null)
        val lineHeight = withDefaultZero(lineHeightDp?.let { dp2pixels(it, context) })

        val newlineHeight = lineHeight
        // When there is no usable maximum, the requested height caps itself, so no limit applies.
        val maxLineHeight = getMaxLineHeight().firstNonNullOr(newlineHeight)
        val newlineHeightReal = if (newlineHeight > maxLineHeight) maxLineHeight else newlineHeight
        FLog.d(
            TAG,
            "newlineHeight: $newlineHeightReal, maxLineHeight: $maxLineHeight "
                    + "spacingExtra: $spacingExtra, "
                    + "lineSpacingMultiplier: $lineSpacingMultiplier, fontHeight: $fontHeight"
        )
        // The extra spacing is the target minus the natural font height times the multiplier, so a
        // 40 px target over a 30 px font at 1.0 adds 10 px. A target at or below the natural
        // height gets 0, so lines never shrink. setLineSpacing replaces the earlier extra, so
        // repeated updates do not add up.
        val adjustHeight = newlineHeightReal - fontHeight.times(lineSpacingMultiplier)
        if (adjustHeight > 0) {
            FLog.d(
                TAG,
                "setLineSpacing add: $adjustHeight, lineSpacingMultiplier: $lineSpacingMultiplier"
            )
            textView.setLineSpacing(adjustHeight, lineSpacingMultiplier)
        } else {
            textView.setLineSpacing(0f, lineSpacingMultiplier)
        }
    }

}
