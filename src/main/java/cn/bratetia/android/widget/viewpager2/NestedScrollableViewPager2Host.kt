/*
 * Wraps a scrolling first child inside a ViewPager2 page and decides, gesture by gesture, whether
 * the nearest ancestor ViewPager2 may take the touch stream. onInterceptTouchEvent passes every
 * event to updateParentIntercept before the child sees it. On ACTION_DOWN the host records the
 * touch point and blocks interception up the parent chain. On each ACTION_MOVE it compares the
 * weighted displacement with the touch slop and either keeps or lifts that block. Nothing happens
 * unless the child can scroll along the pager's axis.
 */
package cn.bratetia.android.widget.viewpager2

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.sign

open class NestedScrollableViewPager2Host : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // The minimum scroll distance required for the parent view to intercept
    private var touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    private var downX = 0f
    private var downY = 0f

    /**
     * Only child index 0 is consulted; with no children every scroll test returns false.
     */
    private fun getChild() = if (childCount > 0) getChildAt(0) else null

    private val parentViewPager: ViewPager2?
        get() {
            // The walk up the ancestors is repeated on every event; if no ViewPager2 is found,
            // updateParentIntercept returns at once.
            var view: View? = parent as? View
            while (view != null && view !is ViewPager2) {
                view = view.parent as? View
            }
            return view as? ViewPager2
        }

    fun canChildScroll(orientation: Int, delta: Float): Boolean {
        // delta is finger movement, and content scrolls the opposite way: delta = 30 (finger
        // moving right or down) gives direction -1, asking whether the child can scroll back
        // toward its start.
        val direction = -delta.sign.toInt()
        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> getChild()?.canScrollHorizontally(direction)
            ViewPager2.ORIENTATION_VERTICAL -> getChild()?.canScrollVertically(direction)
            else -> throw IllegalArgumentException()
        } ?: false
    }

    // if the parent view needs to intercept touch events
    fun updateParentIntercept(e: MotionEvent) {
        val parentViewPager = parentViewPager ?: return

        val orientation = parentViewPager.orientation
        // Probing both -1 and 1 asks whether the child can scroll at all along the pager's axis.
        if (canChildScroll(orientation, -1f) || canChildScroll(orientation, 1f)) {
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = e.x
                    downY = e.y
                    // The request travels up through every ancestor, so the ViewPager2 cannot take
                    // the gesture before its direction is known.
                    parent.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx = e.x - downX
                    val dy = e.y - downY
                    val isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

                    // Calculate the direction of intercept
                    val scaledDx = abs(dx) * if (isVpHorizontal) .5f else 1f
                    // The movement along the pager's axis is halved, so in a horizontal pager dx =
                    // 40 and dy = 30 give scaledDx 20 and scaledDy 30, and the gesture counts as
                    // vertical.
                    val scaledDy = abs(dy) * if (isVpHorizontal) 1f else .5f

                    // Until either scaled distance passes the slop, the decision made on
                    // ACTION_DOWN stands.
                    if (scaledDx > touchSlop || scaledDy > touchSlop) {
                        // This is true when the dominant axis is across the pager, as in the
                        // example above, and then the block is lifted.
                        if (isVpHorizontal == (scaledDy > scaledDx)) {
                            // Allow intercept
                            parent.requestDisallowInterceptTouchEvent(false)
                        } else {
                            // Keep the gesture in the child while it can still scroll that way
                            val delta = if (isVpHorizontal) dx else dy
                            // When the child cannot scroll that way, the parent may intercept.
                            if (canChildScroll(orientation, delta)) {
                                parent.requestDisallowInterceptTouchEvent(true)
                            } else {
                                parent.requestDisallowInterceptTouchEvent(false)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        updateParentIntercept(e)
        // The host only adjusts its ancestors here and leaves its own interception result to
        // FrameLayout.
        return super.onInterceptTouchEvent(e)
    }
}
