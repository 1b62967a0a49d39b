/*
 * Defers a callback to a view's message queue and measures a view outside a layout pass; the width
 * and height getters each run a full measureView.
 */
package app.device

import android.view.View
import android.view.ViewGroup
import kotlin.jvm.JvmStatic

object ViewUtils {



    @JvmStatic
    fun postViewReady(view: View, callback: ViewPostCallback?) {
        // A null callback is accepted and skipped when the posted action runs.
        view.post {
            if (callback != null) {
                callback.onViewReady(view)
            }
        }
    }

    @JvmStatic
    fun getMeasuredHeight(view: View): Int {
        return measureView(view)[1]
    }

    @JvmStatic
    fun getMeasuredWidth(view: View): Int {
        return measureView(view)[0]
    }

    @JvmStatic
    fun measureView(v: View): IntArray {
        val lp = v.layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // With a parent spec of 0, a fixed lp.width gives EXACTLY while MATCH_PARENT or
        // WRAP_CONTENT leave width unconstrained; height is exact only when positive, and
        // measuring overwrites the view's stored measured size.
        val childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lp.width)
        val lpHeight = lp.height
        val childHeightSpec =
            if (lpHeight > 0) View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY) else View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED
            )
        v.measure(childWidthSpec, childHeightSpec)
        return intArrayOf(v.measuredWidth, v.measuredHeight)
    }

    interface ViewPostCallback {
        fun onViewReady(view: View?)
    }

}
