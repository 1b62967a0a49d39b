/*
 * Sets the spacing of each grid item from its column: horizontal spacing is divided among the
 * spanCount columns so that every gap between neighbouring items adds up to spacing, and rows are
 * separated by edgeSpacing. With includeEdge the outer left and right edges also get spacing, the
 * first row gets edgeSpacing above it, and the last row, found by isLastRow, gets bottomSpacing
 * below it instead of edgeSpacing. Positions and the item count come from the adapter, so
 * spanCount has to match the layout's column count.
 */
package com.belvaren.zqzx.widget.decoration

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.IntRange
import androidx.recyclerview.widget.RecyclerView

class GridLastDecoration(
        val context: Context,
        @IntRange(from = 1)
        /**
         * 列数(必输)
         */
        val spanCount: Int,
        @IntRange(from = 0)
        /**
         * 并列item的间距
         */
        val spacing: Int = 0,
        @IntRange(from = 0)
        /**
         * 边缘item的间距
         */
        val edgeSpacing: Int = 0,

        /**
         * 最底部item的间距
         */
        val bottomSpacing: Int = 0,
        /**
         * 是否包含边缘
         */
        val includeEdge: Boolean = false,
        @ColorInt
        /**
         * 画笔颜色
         */
        val color: Int = 0,

        ) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply {
        color = this@GridLastDecoration.color
    }

    /**
     * 当前item是否是最后一行
     *
     * @param position      itemPosition
     * @param childCount    总item数量
     */
    fun isLastRow(position: Int, childCount: Int): Boolean {
        // An empty adapter has no last row.
        if (childCount == 0) {
            return false
        }
        // The last row holds spanCount items when the count divides evenly, and otherwise the
        // remainder. Example: 10 items in 3 columns leaves 1, so only position 9 is in the last
        // row; 9 items leaves 0, so positions 6 to 8 are.
        return position >= childCount - if (childCount % spanCount == 0) {
            spanCount
        } else {
            childCount % spanCount
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemPosition = parent.getChildAdapterPosition(view)
        // Assumes items fill the columns left to right in adapter order, each taking one span.
        val column = itemPosition % spanCount
        val childCount = parent.adapter?.itemCount ?: 0


        // Integer division splits spacing so that neighbours add up to spacing. Example with
        // spacing 30 and 3 columns: left/right come out as 30/10, 20/20 and 10/30, giving outer
        // edges of 30 and inner gaps of 10+20.
        if (includeEdge) {
            //包含边缘间隔的设置
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount

            if (itemPosition < spanCount) { // top edge

                outRect.top = edgeSpacing
            }
            outRect.bottom = if (isLastRow(itemPosition, childCount)) bottomSpacing
            else edgeSpacing// item bottom
        } else {
            //不包含边缘间隔的设置
            outRect.left = column * spacing / spanCount
            // Example with spacing 30 and 3 columns: left/right come out as 0/20, 10/10 and 20/0,
            // so the outer edges stay at 0.
            outRect.right = spacing - (column + 1) * spacing / spanCount
            // Without edges the first row gets no top offset and no item gets a bottom offset, so
            // edgeSpacing appears only between rows.
            if (itemPosition >= spanCount) {
                outRect.top = edgeSpacing // item top
            }
        }
    }
}
