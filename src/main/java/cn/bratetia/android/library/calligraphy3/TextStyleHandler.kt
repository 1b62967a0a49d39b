package cn.bratetia.android.library.calligraphy3

import android.widget.TextView

/** Decides the style of a text view in place of its typeface's (TextStyleUtils.getStyle). */
interface TextStyleHandler {
    fun handlerStyle(textView: TextView): Int
}
