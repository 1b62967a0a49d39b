/*
 * Returns a TextView's style from the installed handler when set, otherwise its typeface style, or
 * -1 without one.
 */
package cn.bratetia.android.library.calligraphy3

import android.widget.TextView

object TextStyleUtils {

    @JvmField
    var sTextStyleHandler: TextStyleHandler? = null

    fun getStyle(textView: TextView): Int {
        sTextStyleHandler?.let {
            return it.handlerStyle(textView)
        }
        return textView.typeface?.style ?: -1
    }
}
