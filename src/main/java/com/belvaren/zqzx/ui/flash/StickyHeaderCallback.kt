package com.belvaren.zqzx.ui.flash

import android.view.View
import com.belvaren.zqzx.R
import com.belvaren.zqzx.widget.sticky.StickyHeadersLinearLayoutManager

/**
 * Both callbacks look up the R.id.O6 view and skip null headers.
 */
class StickyHeaderCallback : StickyHeadersLinearLayoutManager.c_2 {
    override fun a(headerView: View?) {
        headerView?.findViewById<View>(R.id.O6)
    }

    override fun b(headerView: View?) {
        headerView?.findViewById<View>(R.id.O6)
    }
}
