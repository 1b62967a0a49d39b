@file:JvmName("ViewMargins")

package ui

import android.view.View
import android.view.ViewGroup

/** Sets a view's start margin in pixels, when its layout params carry margins. */
fun setMarginStart(view: View, px: Int) {
    val lp = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
    lp.marginStart = px
    view.layoutParams = lp
}

/** Sets a view's end margin in pixels, when its layout params carry margins. */
fun setMarginEnd(view: View, px: Int) {
    val lp = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
    lp.marginEnd = px
    view.layoutParams = lp
}
