/*
 * Supplies the show and hide callbacks for the flash list's sticky-header layout manager; each
 * acts only when a header view is passed.
 */
package com.belvaren.zqzx.ui.flash

import android.view.View
import com.belvaren.zqzx.R
import com.belvaren.zqzx.widget.sticky.StickyProvider

class StickyHeaderCallback : StickyProvider.StickyListener {
    override fun onStickyShow(headerView: View?) {
        headerView?.findViewById<View>(R.id.O6)
    }

    override fun onStickyHide(headerView: View?) {
        headerView?.findViewById<View>(R.id.O6)
    }
}
