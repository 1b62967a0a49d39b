/*
 * Adds blank gaps around the items of a linear list without drawing anything, and picks the axis
 * from the layout manager's orientation. Each item gets spacing after itself, the first item also
 * gets firstSpacing before it, and the last item gets lastSpacing after it in place of spacing.
 */
package com.belvaren.zqzx.widget.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LinearNoDrawDecoration @JvmOverloads constructor(
        /**
         * 上下间距，左右间距
         */
        val spacing: Int = 0,

        /**
         * 第一个元素间距
         */
        val firstSpacing: Int = spacing,

        /**
         * 最后一个元素间距
         */
        val lastSpacing: Int = spacing,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // The cast throws if the list's layout manager is not a LinearLayoutManager.
        val layoutManager = parent.layoutManager as LinearLayoutManager
        val itemPosition = parent.getChildAdapterPosition(view)
        val totalCount = parent.adapter?.itemCount ?: 0
        val isLast = itemPosition == totalCount - 1
        if (layoutManager.orientation == LinearLayoutManager.VERTICAL) {
            // outRect[l, t, r] = b calls Rect.set(left, top, right, bottom). Position 0 is checked
            // first, so a one-item list gets firstSpacing and spacing but never lastSpacing.
            if (itemPosition == 0) {
                outRect[0, firstSpacing, 0] = spacing
            } else if (isLast) {
                outRect[0, 0, 0] = lastSpacing
            } else {
                outRect[0, 0, 0] = spacing
            }
        } else {
            if (itemPosition == 0) {
                outRect[firstSpacing, 0, spacing] = 0
            } else if (isLast) {
                outRect[0, 0, lastSpacing] = 0
            } else {
                outRect[0, 0, spacing] = 0
            }
        }
    }
}
