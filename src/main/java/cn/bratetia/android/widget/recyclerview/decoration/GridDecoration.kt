package cn.bratetia.android.widget.recyclerview.decoration

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.IntRange
import androidx.recyclerview.widget.RecyclerView

/**
 * [GridDecoration]
 *
 *
 * @property context Context
 * @property spanCount Int
 * @property spacing Int 水平间距
 * @property rowSpacing Int 垂直间距
 * @property includeEdge Boolean 是否包括边缘
 * @property color Int 分割线颜色
 */
class GridDecoration constructor(
    private val context: Context,
    @IntRange(from = 1) private val spanCount: Int,
    @IntRange(from = 0) private val spacing: Int = 0,
    @IntRange(from = 0) private val rowSpacing: Int = 0,
    private val includeEdge: Boolean = false,
    @ColorInt private val color: Int = Color.TRANSPARENT
) : RecyclerView.ItemDecoration() {

    /**画笔*/
    private val paint: Paint = Paint()

    init {
        paint.color = color
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // super zeroes outRect, so any side not set below stays 0.
        super.getItemOffsets(outRect, view, parent, state)
        val pos = parent.getChildAdapterPosition(view)
        // This assumes each item fills exactly one column, in adapter order.
        val column = pos % spanCount //计算这个child 处于第几列

        if (includeEdge) {
            //每列的左边占了总间隙的 column * (1 / spanCount),
            // 右边占了 (column + 1) * (1 / spanCount),
            //如果column是最后一列，有边界
            //如果column是第一行，有上边界
            // 于是可以得出左右两边的间隙公式
            outRect.left = spacing - column * spacing / spanCount
            // With spanCount 3 and spacing 30, columns get left/right 30/10, 20/20 and 10/30.
            // Every inner gap is 30 and both outer edges are 30.
            outRect.right = (column + 1) * spacing / spanCount

            if (pos < spanCount)
            // top edge
                outRect.top = rowSpacing
            // Every item gets a bottom gap and the first row also gets a top gap, so the outer top
            // and bottom edges are spaced too.
            outRect.bottom = rowSpacing // item bottom
        } else {
            //每行有spanCount个item
            //假设行列间隙宽度都是1px，每列的左边占了总间隙的 column * (1 / spanCount),
            // 右边占了 (spanCount-column-1) * (1 / spanCount),
            //于是可以得出左右两边的间隙公式
            outRect.left =column * spacing / spanCount
            // With spanCount 3 and spacing 30, columns get 0/20, 10/10 and 20/0. Inner gaps add up
            // to 30 and the outer edges get none.
            outRect.right = spacing - (column + 1) * spacing / spanCount
            //如果item处于第二行或以上,都要在头顶部加上一段间隙为rowSpacing
            if (pos >= spanCount) {
                outRect.top = rowSpacing // item top
            }
        }
    }

}
