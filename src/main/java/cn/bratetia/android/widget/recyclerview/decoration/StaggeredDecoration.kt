/*
 * Sets gaps for StaggeredGridLayoutManager items by the column each item actually landed in
 * (spanIndex), not by its position. The first column gets half of spacing on its right, the last
 * column half on its left, and middle columns half on each side. Every item after the first
 * spanCount adapter positions also gets rowSpacing on top. The view's layout params must be the
 * staggered type, or the cast throws.
 */
package cn.bratetia.android.widget.recyclerview.decoration

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.Log
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.IntRange
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * [StaggeredDecoration]
 *
 *
 * @property spacing Int 水平
 * @property rowSpacing Int 行间距
 * @property color Int 颜色
 */
class StaggeredDecoration constructor(
    private val context: Context,
    @IntRange(from = 1) private val spanCount: Int,
    @IntRange(from = 0) private val spacing: Int = 0,
    @IntRange(from = 0) private val rowSpacing: Int = 0,
    @ColorInt private val color: Int = Color.TRANSPARENT
) : RecyclerView.ItemDecoration() {

    private val paint: Paint = Paint()

    init {
        paint.color = Color.TRANSPARENT
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutParams = view.layoutParams as StaggeredGridLayoutManager.LayoutParams

        // Used only for the top-row test and the log.
        val childAdapterPosition = parent.getChildAdapterPosition(view) //获取View的位置

        //获取该View所在的列,也就是判断是哪一列的VIew
        val spanIndex = layoutParams.spanIndex
        //当你的水平居中则为左右间距
        val i = spacing / 2

        Log.d(
            "StaggeredDecoration",
            "position:$childAdapterPosition, spanCount:$spanCount, spanIndex:$spanIndex"
        )
        // Positions 0 to spanCount-1 get no top gap.
        if (childAdapterPosition >= spanCount) {
            outRect.top = rowSpacing
        }
        // Example: spacing 10 gives i = 5, so two neighbouring columns are 10 apart. An odd
        // spacing of 9 gives i = 4 and a gap of 8. With spanCount 1, the 0 branch wins and only
        // right is set.
        when (spanIndex) {
            0 -> {
                outRect.right = i
            }
            spanCount - 1 -> {
                outRect.left = i
            }
            else -> {
                outRect.left = i
                outRect.right = i
            }
        }
    }

}
