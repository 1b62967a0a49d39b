/*
 * Adds horizontal spacing, given in dp and converted to pixels on each call. The first item gets
 * startSpacing on its left, every later item gets itemSpacing on its left, and the last item also
 * gets endSpacing on its right.
 */
package com.belvaren.zqzx.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.device.dpToPx

class SpaceItemDecoration(
    private val startSpacing: Float = 16f,
    private val endSpacing: Float = 16f,
    private val itemSpacing: Float = 12f,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val startSpacing = startSpacing.dpToPx(view.context)
        val itemSpacing = itemSpacing.dpToPx(view.context)
        val endSpacing = endSpacing.dpToPx(view.context)

        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION) {
            // Without an adapter, it returns and leaves outRect unchanged.
            val itemCount = parent.adapter?.itemCount ?: return
            // Clears all four sides so only the sides set below carry spacing. With three items at
            // 16/12/16 dp, the lefts are 16, 12 and 12, and the last item also gets a right of 16.
            outRect[0, 0, 0] = 0
            outRect.left = if (position != 0) itemSpacing else startSpacing
            if (position == itemCount - 1) {
                outRect.right = endSpacing
            }
        }
    }
}
