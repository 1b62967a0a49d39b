/*
 * Adds a fixed pixel gap around RecyclerView items, with the side chosen by orientation.
 */
package com.belvaren.zqzx.share

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ShareLinearDecoration @JvmOverloads constructor(
    private val spacing: Int = 0,
    var orientation: Int = RecyclerView.VERTICAL
) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemPosition = parent.getChildAdapterPosition(view)
        // With spacing 8 and 3 items, VERTICAL mode gives every item 8 on the left and the third
        // item also 8 on the right. Any other orientation gives only 8 below each item.
        val isLastItem = itemPosition == (parent.adapter?.itemCount ?: 0) - 1
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(spacing, 0, if (isLastItem) spacing else 0, 0)
        } else {
            outRect.set(0, 0, 0, spacing)
        }

    }

}
