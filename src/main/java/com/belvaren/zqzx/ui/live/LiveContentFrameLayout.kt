/*
 * A FrameLayout that decides, on each touch event it sees, whether its nearest ViewPager2 ancestor
 * may take over the gesture. onInterceptTouchEvent first runs handleParentTouch, which acts only
 * if the first child can scroll along the pager's axis. It then blocks interception on
 * ACTION_DOWN. On ACTION_MOVE it allows interception again when the drag runs across the pager's
 * axis or the child has reached its edge. requestDisallowInterceptTouchEvent on the direct parent
 * is passed up to every ancestor, including the pager. Size changes are forwarded to an optional
 * SizeChangeListener.
 */
package com.belvaren.zqzx.ui.live

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import app.device.DisplayUtils
import kotlin.math.abs
import kotlin.math.sign
import listener.SizeChangeListener

class LiveContentFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Position of the last ACTION_DOWN; move distances are measured from here, not from the
     * previous move.
     */
    private var downX = 0.toFloat()
    private var downY = 0.toFloat()
    private val fixedSize = DisplayUtils.dpToPx(200f, context)
    /**
     * Minimum weighted drag, in pixels, before any direction is decided.
     */
    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var lastWidth: Int = 0
    private var sizeChangeListener: SizeChangeListener? = null
    /**
     * Walks up through View ancestors and returns null if none of them is a ViewPager2.
     */
    private fun getParentViewPager(): ViewPager2? {
        var parent: View? = parent as? View
        while (parent != null && parent !is ViewPager2) {
            parent = parent.parent as? View
        }
        return parent as? ViewPager2
    }

    // 检查子视图是否可以在指定方向上滚动
    private fun canScroll(orientation: Int, scrollDelta: Float): Boolean {
        // A positive finger delta scrolls content the opposite way, so the sign is inverted.
        // Dragging down by 30 asks whether the child can scroll up, which is direction -1.
        val direction = -scrollDelta.sign.toInt()
        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> {
                // With no child there is nothing to scroll, so the pager keeps the gesture.
                getChild()?.canScrollHorizontally(direction) ?: false
            }

            ViewPager2.ORIENTATION_VERTICAL -> {
                getChild()?.canScrollVertically(direction) ?: false
            }

            else -> false
        }
    }

    // 主要的事件处理逻辑
    private fun handleParentTouch(ev: MotionEvent) {
        // 查找 ViewPager2
        getParentViewPager()?.let { viewPager ->
            val orientation = viewPager.orientation

            // 只在需要滚动的方向上禁止父视图拦截
            if (canScroll(orientation, -1f) || canScroll(orientation, 1f)) {
                when (ev.action) {
                    MotionEvent.ACTION_DOWN -> {
                        downX = ev.x
                        downY = ev.y
                        // 按下时先禁止父视图拦截
                        parent.requestDisallowInterceptTouchEvent(true)
                    }

                    MotionEvent.ACTION_MOVE -> {
                        val dx = ev.x - downX
                        val dy = ev.y - downY

                        // 计算水平和垂直滑动的距离
                        val horizontalDistance = abs(dx)
                        val verticalDistance = abs(dy)

                        // 设置滑动方向的倾向因子
                        val horizontalFactor = if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) 0.5f else 1f
                        // The pager's own axis is halved, so a drag must lean clearly along that
                        // axis to count for it. On a vertical pager, dx 40 and dy 60 weigh as 40
                        // and 30, which is treated as a horizontal drag.
                        val verticalFactor = if (orientation != ViewPager2.ORIENTATION_HORIZONTAL) 0.5f else 1f

                        // 根据 ViewPager2 方向应用不同的倾向因子
                        val adjustedHorizontalDistance = horizontalDistance * horizontalFactor
                        val adjustedVerticalDistance = verticalDistance * verticalFactor

                        // 判断滑动方向
                        if (adjustedHorizontalDistance > touchSlop || adjustedVerticalDistance > touchSlop) {
                            val isHorizontalPage = (orientation == ViewPager2.ORIENTATION_HORIZONTAL)

                            // Comparing with isHorizontalPage lets one test cover both
                            // orientations: it is true when the weighted drag lies mostly across
                            // the pager's axis.
                            if (adjustedVerticalDistance > adjustedHorizontalDistance == isHorizontalPage) {
                                // 不是 ViewPager2 的滑动方向，让路给父视图
                                parent.requestDisallowInterceptTouchEvent(false)
                            } else {
                                // 在 ViewPager2 的滑动方向上
                                if (canScroll(orientation, if (isHorizontalPage) dx else dy)) {
                                    // 子视图仍可滚动，禁止父视图拦截
                                    parent.requestDisallowInterceptTouchEvent(true)
                                } else {
                                    // 到达边界，让路给父视图
                                    parent.requestDisallowInterceptTouchEvent(false)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // 获取子视图
    private fun getChild(): View? = if (childCount > 0) getChildAt(0) else null

    // 拦截判断前先处理父视图的拦截许可
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Adjusts the ancestors' permission on every event passing through, while interception by
        // this layout itself stays the FrameLayout default.
        handleParentTouch(ev)
        return super.onInterceptTouchEvent(ev)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The listener hears every size change, before the lastWidth bookkeeping below.
        sizeChangeListener?.onSizeChanged(w, h, oldw, oldh)
        // lastWidth is recorded only when height differs from h, and the width has not grown since
        // a width was first recorded.
        if (height == h || (lastWidth > 0 && w > oldw)) {
            return
        }
        lastWidth = w
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    fun setOnSizeChangeListener(sizeChangeListener: SizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener
    }


}
