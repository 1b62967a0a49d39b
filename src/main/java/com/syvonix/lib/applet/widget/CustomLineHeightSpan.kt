package com.syvonix.lib.applet.widget

import android.graphics.Paint
import android.text.style.LineHeightSpan

/** Gives each line of the text it covers the height lineHeight px, the extra split above and below. */
class CustomLineHeightSpan(private val lineHeight: Int) : LineHeightSpan {

    override fun chooseHeight(text: CharSequence, start: Int, end: Int, spanstartv: Int, lineHeightNow: Int, fm: Paint.FontMetricsInt) {
        val current = fm.descent - fm.ascent
        if (current <= 0) return
        val extra = lineHeight - current
        val top = extra / 2
        fm.ascent -= top
        fm.top -= top
        fm.descent += extra - top
        fm.bottom += extra - top
    }
}
