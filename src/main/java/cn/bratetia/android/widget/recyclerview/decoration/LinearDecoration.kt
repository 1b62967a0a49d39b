/*
 * Reserves a gap of dividerSize after each item of a LinearLayoutManager list and paints a filled
 * bar of that thickness into the gap. getItemOffsets puts the gap below items in vertical lists
 * and to the right in horizontal ones. onDraw picks the matching draw loop by orientation, and
 * that loop positions each bar from the child's decorated bounds, so the bar sits inside the
 * reserved gap. The adapter's last item gets a gap and a bar only when showLastDivider is set.
 * Both paths cast the layout manager to LinearLayoutManager. startInset and endInset shorten only
 * the bars drawn in vertical lists.
 */
package cn.bratetia.android.widget.recyclerview.decoration

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

/**
 * [LinearDecoration]
 *
 * @property dividerSize 分割线尺寸.
 * @property color 颜色.
 * @property showLastDivider 是否显示最后一条分割线.
 * @property startInset 左边距.
 * @property endInset 右边距.
 *
 * 自定义线性布局的间隔样式
 */
@Suppress("unused")
class LinearDecoration @JvmOverloads constructor(
    private val dividerSize: Float = 0F,
    @ColorInt
    private val color: Int = Color.TRANSPARENT,
    private val showLastDivider: Boolean = false,
    private val startInset: Int = 0,
    private val endInset: Int = 0
) : RecyclerView.ItemDecoration() {

    /**
     * The Paint is built on first use, with the constructor color and fill style.
     */
    private val paintLazy = lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = this@LinearDecoration.color
            // 设置抗锯齿
            isAntiAlias = true
            // 设置填充，实心
            style = Paint.Style.FILL
        }
    }
    /**
     * Delegates to paintLazy, so the first draw creates the Paint.
     */
    protected val paint by paintLazy

    /**
     * Shared by both draw loops for each child's bounds, which avoids allocating a Rect per child
     * on every frame.
     */
    private val tempRect = Rect()


    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Super leaves zero offsets, so the last item without showLastDivider gets no gap. With no
        // adapter the compared value is -1, the same as NO_POSITION.
        super.getItemOffsets(outRect, view, parent, state)
        // 判断条件：不是最后一项，或最后一项需要显示分割线
        val lastItem = parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1
        val layoutManager = parent.layoutManager as LinearLayoutManager
        if (layoutManager.orientation == LinearLayoutManager.VERTICAL) {
            // 设置底部间距，实现下划线效果（防止在最后显示分割线）
            when {
                // The float size is truncated here: dividerSize 1.7F reserves 1 px, while the draw
                // loops use the full 1.7F.
                !lastItem -> outRect.set(0, 0, 0, dividerSize.toInt())
                showLastDivider -> outRect.set(0, 0, 0, dividerSize.toInt())
            }
        } else { // 设置右间距，实现右侧线效果（防止在最后显示分割线）
            when {
                !lastItem -> outRect.set(0, 0, dividerSize.toInt(), 0)
                showLastDivider -> outRect.set(0, 0, dividerSize.toInt(), 0)
            }
        }
    }

    /**
     * onDraw paints before the child views, so items drawn over the gap cover the bars.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // 判断是横向布局还是竖向布局
        val layoutManager = parent.layoutManager as LinearLayoutManager

        val orientation = layoutManager.orientation
        when (orientation) {
            // Horizontal lists get upright bars at each item's right edge; vertical lists get flat
            // bars at each bottom edge.
            RecyclerView.HORIZONTAL -> drawVerticalDividers(c, parent, state)
            RecyclerView.VERTICAL -> drawHorizontalDividers(c, parent, state)
            else -> {
                // Any orientation other than these two values throws.
                throw IllegalArgumentException("orientation is RecyclerView.HORIZONTAL or orientation == RecyclerView.VERTICAL")
            }
        }
    }

    /**
     * 绘制垂直分割线
     */
    protected fun drawVerticalDividers(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val top: Int
        val bottom: Int
        // With clipToPadding the bars span only the area inside padding, and the canvas is clipped
        // to it; otherwise they span the full height.
        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            c.clipRect(
                parent.paddingLeft, top,
                parent.width - parent.paddingRight, bottom
            )
        } else {
            top = 0
            bottom = parent.height
        }

        val childCount = parent.childCount
        val lastItemCount = parent.adapter?.itemCount ?: 0
        // Only attached children are visited, so bars are drawn just for laid-out items.
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            val isLastItem = position == lastItemCount - 1
            val layoutManager = parent.layoutManager!!
            // Decorated bounds include the offset reserved above. Example: an item ending at x=200
            // with a 4 px offset has a decorated right of 204, so its bar spans 200 to 204.
            layoutManager.getDecoratedBoundsWithMargins(child, tempRect)
            // Adding translationX keeps bars moving with items during animations.
            val right = (tempRect.right + child.translationX.roundToInt()).toFloat()
            val left = right - dividerSize
            when {
                !isLastItem -> c.drawRect(left, top.toFloat(), right, bottom.toFloat(), paint)
                showLastDivider -> c.drawRect(left, top.toFloat(), right, bottom.toFloat(), paint)
            }
        }
    }

    /**
     * 绘制水平分割线
     */
    protected fun drawHorizontalDividers(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left: Int
        val right: Int
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            c.clipRect(
                left, parent.paddingTop,
                right, parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }

        // Example: width 1080, no padding, insets 16 and 16 give a bar from 16 to 1064.
        val myLeft = left + startInset
        val myRight = right - endInset
        val childCount = parent.childCount
        val lastItemCount = parent.adapter?.itemCount ?: 0
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            val isLastItem = position == lastItemCount - 1
            // Bottom of the decorated bounds is the end of the reserved gap, so the bar fills the
            // gap from dividerSize above it.
            parent.getDecoratedBoundsWithMargins(child, tempRect)
            val bottom = (tempRect.bottom + child.translationY.roundToInt()).toFloat()
            val top = bottom - dividerSize
            when {
                !isLastItem -> c.drawRect(
                    myLeft.toFloat(), top,
                    myRight.toFloat(), bottom, paint
                )
                showLastDivider -> c.drawRect(
                    myLeft.toFloat(), top,
                    myRight.toFloat(), bottom, paint
                )
            }
        }
    }


}
