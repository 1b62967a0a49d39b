package com.syvonix.lib.applet.widget

import android.graphics.Paint
import android.text.style.LineHeightSpan
import kotlin.math.roundToInt

/** Gives every line it covers the height [height] in px, the extra (or missing) space shared above and below the text. */
class CustomLineHeightSpan(private val height: Int) : LineHeightSpan {

    override fun chooseHeight(
        text: CharSequence, start: Int, end: Int, spanstartv: Int, lineHeight: Int, fm: Paint.FontMetricsInt
    ) {
        val current = fm.descent - fm.ascent
        if (current <= 0 || height <= 0) return
        fm.descent = (fm.descent * height.toFloat() / current).roundToInt()
        fm.ascent = fm.descent - height
        fm.top = fm.ascent
        fm.bottom = fm.descent
    }
}
