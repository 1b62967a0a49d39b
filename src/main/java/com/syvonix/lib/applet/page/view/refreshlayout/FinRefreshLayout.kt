/*
 * Wraps one content view together with a header and moves both by a shared vertical offset. The
 * content sits at the offset, and the header sits one header height above it. A downward drag that
 * passes the touch slop while the content is at its top is intercepted. The content then follows
 * at half the finger's distance. On release, it either starts refreshing (when pulled past the
 * header height) or springs back to zero. startRefresh and stopRefresh animate the same offset,
 * and isRefreshing guards each against repeat calls. The header hears onPrepare and onScroll, then
 * onRefresh or onReset, and onComplete when refreshing stops.
 */
package com.syvonix.lib.applet.page.view.refreshlayout

import android.animation.ValueAnimator
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * Pull-down-to-refresh container of a page: the [header] sits above the content and is shown by
 * dragging the content down (when enabled and the content is at its top) or by [startRefresh].
 */
internal class FinRefreshLayout(context: Context) : FrameLayout(context) {

    fun interface OnRefreshListener {
        fun onRefresh()
    }

    /**
     * Always the default header, added in init; nothing shown here replaces it.
     */
    var header: RefreshHeader = DefaultRefreshHeader(context)
        private set

    var onRefreshListener: OnRefreshListener? = null

    var isRefreshing: Boolean = false
        private set

    private var content: View? = null
    /**
     * Current pull distance in pixels. It is written only by applyOffset and reapplied after each
     * layout.
     */
    private var offset = 0
    private var downY = 0f
    private var dragging = false
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    init {
        // Added before any content, so content added later draws over the header where the two
        // overlap.
        addView(header as View, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Replaces any earlier content view; the header stays.
     */
    fun setContentView(view: View) {
        content?.let { removeView(it) }
        content = view
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Recomputes the translations after layout, since the header's height may only be known
        // once it is measured.
        applyOffset(offset)
    }

    private fun applyOffset(value: Int) {
        offset = value
        val headerView = header as View
        // With a 60 px header, offset 0 places the header at -60, hidden above the content; offset
        // 60 brings it fully into view at 0.
        headerView.translationY = (value - header.getHeaderHeight()).toFloat()
        content?.translationY = value.toFloat()
    }

    /**
     * Animates from the current offset to target over 300 ms; end runs only after the animation
     * finishes.
     */
    private fun animateTo(target: Int, end: (() -> Unit)? = null) {
        ValueAnimator.ofInt(offset, target).apply {
            duration = 300
            addUpdateListener { applyOffset(it.animatedValue as Int) }
            if (end != null) addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) = end()
            })
        }.start()
    }

    /**
     * Shows the header as refreshing; [notify] tells the listener, as a user's pull does.
     */
    fun startRefresh(notify: Boolean) {
        if (isRefreshing) return
        isRefreshing = true
        header.onRefresh(this)
        // The offset settles at the header height, so the header stays fully visible while
        // refreshing.
        animateTo(header.getHeaderHeight())
        // With notify false, the header shows as refreshing but the listener is not called.
        if (notify) onRefreshListener?.onRefresh()
    }

    fun stopRefresh() {
        if (!isRefreshing) return
        isRefreshing = false
        header.onComplete(this, true)
        // The header is reset only once the slide back to zero has finished.
        animateTo(0) { header.onReset(this) }
    }

    /**
     * True when there is no content, or when the content cannot scroll any further up.
     */
    private fun contentAtTop(): Boolean = content?.canScrollVertically(-1) != true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // While disabled or refreshing, touches always go to the content.
        if (!isEnabled || isRefreshing) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                dragging = false
            }
            // Only a downward move beyond the slop, with the content at its top, starts a drag.
            // Once this returns true, later events of the gesture come to onTouchEvent.
            MotionEvent.ACTION_MOVE -> if (ev.y - downY > touchSlop && contentAtTop()) {
                dragging = true
                header.onPrepare(this)
            }
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!dragging) return super.onTouchEvent(event)
        // Kept at least 1 so that the percent below never divides by zero when the header height
        // is 0.
        val height = header.getHeaderHeight().coerceAtLeast(1)
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // A finger 200 px below its down point gives offset 100, capped at the header's
                // maximum drag height. With a 60 px header, percent is 100/60 ≈ 1.67.
                val value = ((event.y - downY) / 2).toInt().coerceIn(0, header.getMaxDragHeight())
                applyOffset(value)
                header.onScroll(this, value, value.toFloat() / height, false)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                // Releasing at or past the header height starts a refresh that notifies the
                // listener; anything shorter springs back and resets the header.
                if (offset >= height) startRefresh(true) else animateTo(0) { header.onReset(this) }
            }
        }
        return true
    }
}
