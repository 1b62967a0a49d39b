/*
 * Lets this RecyclerView keep horizontal drags while ancestor scrolling views take vertical drags,
 * by switching the parent's intercept permission on every touch event before the normal dispatch
 * runs. ACTION_DOWN records the start point and asks the parent not to intercept, so the gesture
 * stays here until its direction is known. Each ACTION_MOVE measures the total distance from that
 * start point. A mostly horizontal drag stays here unless the list is already showing its first or
 * last item fully and the drag pushes past that end. Then, and on vertical drags, the parent may
 * intercept again. The start fields are written only on down and read on every later move, so down
 * must come first.
 */
package cn.bratetia.android.widget.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * [BetterGesturesRecyclerView]
 *
 * 使用方式:
 * ```
 * // 布局文件添加.
 * <cn.bratetia.android.widget.recyclerview.BetterGesturesRecyclerView
 *      android:id="@+id/recyclerView1"
 *      android:layout_width="match_parent"
 *      android:layout_height="150dp"/>
 * ```
 *
 * 注意:
 * 1.使用BetterGesturesRecyclerView可以解决垂直与水平方向滚动.
 * 但是也仅限于BetterGesturesRecyclerView.
 */
class BetterGesturesRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Down-point coordinates truncated to Int pixels; every move is measured from here rather than
     * from the previous event.
     */
    private var startX = 0
    private var startY = 0
    private var touchSlop: Int = 0
    private var lastX = 0
    private var lastY = 0

    init {
        // Scaled for this context's display density.
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The full action value is compared, so extra fingers' pointer events and ACTION_UP or
        // ACTION_CANCEL match neither branch and only reach super.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x.toInt()
                startY = ev.y.toInt()
                // Claim the gesture at once so an ancestor cannot intercept the first moves before
                // the direction is decided.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val endX = ev.x.toInt()
                val endY = ev.y.toInt()

                // Example: down at (100,50), move to (60,58) gives disX 40 and disY 8, a
                // horizontal drag; startX > endX means the finger moved left.
                val disX = abs(endX - startX)
                val disY = abs(endY - startY)

                (layoutManager as LinearLayoutManager?)?.apply {
                    //lastVisibleItemPosition最后一个完全可见的Item.
                    val lastVisibleItemPosition = findLastCompletelyVisibleItemPosition()
                    // These return RecyclerView.NO_POSITION (-1) when no item is fully visible.
                    // That value only matches the end test when itemCount is 0.
                    val firstVisibleItemPosition = findFirstCompletelyVisibleItemPosition()
                    // Inside apply this resolves to the layout manager's item count.
                    val itemCount = itemCount
                    when {
                        // Ties, including no movement at all, fall to the vertical branch and let
                        // the parent intercept.
                        disX > disY -> {
                            when {
                                // Example: with 10 items and position 9 fully visible, a leftward
                                // drag lets the parent take over.
                                lastVisibleItemPosition == itemCount - 1 && startX > endX -> {
                                    //已到最后一项且继续向左滑,交给父控件处理.
                                    parent.requestDisallowInterceptTouchEvent(false)
                                }
                                firstVisibleItemPosition == 0 && startX < endX -> {
                                    //已到第一项且继续向右滑,交给父控件处理.
                                    parent.requestDisallowInterceptTouchEvent(false)
                                }
                                else -> {
                                    //水平滑动由自身处理.
                                    parent.requestDisallowInterceptTouchEvent(true)
                                }
                            }
                        }
                        else -> {
                            //垂直滑动交给父控件处理.
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }
        // Dispatch always continues normally; only the parent's permission changes.
        return super.dispatchTouchEvent(ev)
    }

    companion object {

        private const val TAG = "BetterGesturesRecyclerView"
    }

}
