package com.belvaren.zqzx.widget.horizontalrefreshlayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import loading.LoadMoreIndicator
import refresh.RefreshCallback

/**
 * Wraps a horizontal list: pulling past the list's right end asks the callback for the next page,
 * once until [finishLoadMore], and not at all after [noMoreData] or before a loader is attached.
 */
class PengpaihaoRecHorizontalRefreshLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var callback: RefreshCallback? = null
    private var interceptTouch = false
    private var loader: LoadMoreIndicator? = null
    private var loading = false
    private var downX = 0f

    fun setRefreshCallback(callback: RefreshCallback?) {
        this.callback = callback
    }

    fun setInterceptTouch(intercept: Boolean) {
        interceptTouch = intercept
    }

    /** Side 1 is the right end, the only one a load-more is pulled from. */
    fun attachLoader(loader: LoadMoreIndicator, side: Int) {
        this.loader = if (side == 1) loader.also { it.noMoreData = false } else null
        loading = false
    }

    fun finishLoadMore() {
        loading = false
    }

    fun noMoreData() {
        loader?.noMoreData = true
    }

    private fun atRightEnd() = getChildAt(0)?.canScrollHorizontally(1) != true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = ev.x
            MotionEvent.ACTION_MOVE -> if (interceptTouch && downX - ev.x > touchSlop && atRightEnd()) return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = ev.x
            MotionEvent.ACTION_UP -> if (downX - ev.x > touchSlop) loadMore()
        }
        return true
    }

    private fun loadMore() {
        val loader = loader ?: return
        if (loading || loader.noMoreData) return
        loading = true
        callback?.onLoadMore()
    }
}
