/*
 * Keeps the tab strip of a Material TabLayout aligned to the start by resetting its gravity on
 * every measure.
 */
package com.belvaren.zqzx.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.google.android.material.R
import com.google.android.material.tabs.TabLayout

class LeftAlignTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.tabStyle
) : TabLayout(context, attrs, defStyleAttr) {

    override fun onMeasure(width: Int, height: Int) {
        super.onMeasure(width, height)
        val childAtIndex = getChildAt(0)
        // The cast throws if the first child is not a LinearLayout.
        val linearLayout = childAtIndex as LinearLayout
        linearLayout.gravity = Gravity.START
    }
}
