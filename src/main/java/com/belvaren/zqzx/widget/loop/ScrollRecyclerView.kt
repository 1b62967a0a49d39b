/*
 * A RecyclerView that moves forward one item every two seconds with a slow smooth scroll, and
 * keeps vertical drags from being taken by its parent. Auto-scroll starts when the window becomes
 * visible and stops otherwise. Each tick targets the item after the first fully visible one, and
 * the timer stops once that target equals the item count. Touch handling records the down point.
 * While the list can still scroll vertically, it lets the parent intercept only moves that are
 * more horizontal than vertical.
 */
package com.belvaren.zqzx.widget.loop

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 类描述：自动轮播的RecyclerView
 */
class ScrollRecyclerView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * The returned value is milliseconds per pixel, 3 divided by density. At density 3 each pixel
     * takes 1 ms, so scrolling 300 px takes about 300 ms. SNAP_TO_START aligns the target item
     * with the top.
     */
    val smoothScroller = object : LinearSmoothScroller(context) {
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
            /*
             * 求最后的速度，每个像素点的速度，乘于一个系数
             */
            return 3f / (displayMetrics?.density ?: 1f)
        }

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }

    override fun hasNestedScrollingParent(): Boolean {
        return false
    }

    var downX = 0f
    var downY = 0f
    private fun interceptParentTouch(ev: MotionEvent) {
        // If the list cannot scroll either way, the parent's interception is left as it is.
        if (canScrollVertically(-1) || this.canScrollVertically(1)) {
            if (ev.action == MotionEvent.ACTION_DOWN) {
                downX = ev.x//获取第一次按下的坐标
                downY = ev.y
                //请求父View不要拦截
                parent.requestDisallowInterceptTouchEvent(true)
            } else if (ev.action == MotionEvent.ACTION_MOVE) {
                //获取 后续移动的坐标 然后与down时的坐标做差 绝对值表示距离
                val disX = ev.x - downX
                val disY = ev.y - downY
                val absDisX = Math.abs(disX)
                val absDisY = Math.abs(disY)
                // A move of dx 10, dy 30 keeps the parent out, while dx 30, dy 10 lets it take the
                // horizontal swipe.
                if (absDisY > absDisX) {
                    parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        interceptParentTouch(e)
        return super.onInterceptTouchEvent(e)
    }

    var autoScrollDisposable: Disposable? = null
    fun startAutoScroll() {
        // Disposing a running timer first keeps repeated starts from stacking two timers.
        if (null != autoScrollDisposable
                && !autoScrollDisposable!!.isDisposed) {
            autoScrollDisposable!!.dispose()
        }
        // The first tick comes after 2 s, then one every 2 s, each handled on the main thread.
        autoScrollDisposable = Observable.interval(2L, 2L, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    //滚动到第一个完整可见Item的下一个位置
                    (layoutManager as? LinearLayoutManager)?.let { manager ->
                        val i = manager.findFirstCompletelyVisibleItemPosition() + 1
                        // If no item is fully visible the position is -1, so the target becomes 0.
                        smoothScroller.targetPosition = i
                        manager.startSmoothScroll(smoothScroller)
                        // With 5 items, the timer stops on the tick where item 4 is the first
                        // fully visible one and the target is 5.
                        if (i == adapter?.itemCount) {
                            stopAutoScroll()
                        }
                    }
                }
    }

    fun stopAutoScroll() {
        if (null != autoScrollDisposable
                && !autoScrollDisposable!!.isDisposed) {
            autoScrollDisposable!!.dispose()
            // The field is cleared only when it was still live. startAutoScroll tolerates an
            // already disposed reference.
            autoScrollDisposable = null
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Ties auto-scroll to window visibility, so it pauses while hidden and restarts from the
        // current position when shown.
        if (visibility == View.VISIBLE) {
            startAutoScroll()
        } else {
            stopAutoScroll()
        }
    }


}
