package util

import android.content.res.Resources

/** Converts dp to pixels with the system display density. */
object DimenUtils {
    @JvmStatic
    fun toPx(dpValue: Float): Int = (dpValue * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
