/*
 * Wraps one scrollable child so that, inside a ViewPager2, the child gets drags along the pager's
 * axis while it can still scroll that way. On every intercepted event it finds the nearest
 * ViewPager2 ancestor and claims the gesture on down. On move, it releases the gesture when the
 * drag runs across the pager's axis or when the child cannot scroll further. It never intercepts
 * events itself; it only sets the parent's disallow flag.
 */
package com.belvaren.zqzx.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

// For scrollable content inside ViewPager2
class NestedScrollableHost @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private var touchSlop = 0
    private var startX: Float = 0.toFloat()
    private var startY: Float = 0.toFloat()

    private val child: View?
        get() {
            if (childCount > 0) return getChildAt(0)
            return null
        }

    init {
        // While both weighted deltas stay within this many pixels, the claim made on down stays in
        // place.
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private fun getParentViewPager(): ViewPager2? {
        var v: View? = parent as? View
        while (v != null && v !is ViewPager2) {
            val parent = v.parent
            v = if (parent is View) parent else null
        }
        return v as? ViewPager2
    }

    fun canScrollInDirection(orientation: Int, direction: Float): Boolean {
        // The sign is flipped because content scrolls against the finger: dx = +30 (finger moving
        // right) asks canScrollHorizontally(-1).
        val d = -Math.signum(direction).toInt()

        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> {
                child?.canScrollHorizontally(d) ?: false
            }
            ViewPager2.ORIENTATION_VERTICAL -> {
                child?.canScrollVertically(d) ?: false
            }
            else -> throw IllegalArgumentException()
        }
    }

    private fun updateParentIntercept(e: MotionEvent) {
        val parentViewPager = getParentViewPager() ?: return

        val orientation = parentViewPager.orientation

        // A child that cannot scroll either way leaves the pager's interception untouched.
        if (!canScrollInDirection(orientation, -1f) && !canScrollInDirection(
                orientation, 1f
            )
        ) return

        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = e.x
                startY = e.y
                // requestDisallowInterceptTouchEvent is passed up through every ancestor, so it
                // reaches the pager even when parent is an intermediate view.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = e.x - startX
                val dy = e.y - startY

                val isHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL

                // Movement along the pager's axis is halved, so a cross-axis drag wins once it is
                // more than half as long. For a horizontal pager, dx 40 and dy 15 give 20 against
                // 15, a same-axis drag; dy 25 gives 25 against 20 and releases to the pager.
                val scaleDx = (if (isHorizontal) .5f else 1f) * abs(dx)
                val scaleDy = (if (isHorizontal) 1f else .5f) * abs(dy)

                if (scaleDx > touchSlop || scaleDy > touchSlop) {
                    if (isHorizontal == (scaleDy > scaleDx)) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // On a same-axis drag the child keeps the gesture while it can scroll in
                        // the finger's direction; otherwise the pager takes over and pages at the
                        // child's edge.
                        if (canScrollInDirection(orientation, if (isHorizontal) dx else dy)) {
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        updateParentIntercept(ev)
        return super.onInterceptTouchEvent(ev)
    }
}
