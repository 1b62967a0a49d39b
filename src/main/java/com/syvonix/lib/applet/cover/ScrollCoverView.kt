/*
 * Scrolls a layer of child covers and reports its own gestures to a ScrollCallback. The public
 * constructor first runs the private one, which stores the callback and builds the adapter, then
 * adds contentView and attaches the adapter to the parent. attachCover puts each child into
 * contentView and marks it as inside a scroll cover. Every touch is still passed to ScrollView so
 * scrolling works, and start, move, moved, end, cancel and tap are reported alongside. A child
 * that got the down only sets childTouchDownEvent, which dispatchPendingDown turns into this
 * view's start.
 */
package com.syvonix.lib.applet.cover

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ScrollView
import com.syvonix.lib.applet.modules.ext.dip
import com.syvonix.lib.applet.page.components.coverview.model.CoverParams
import kotlin.math.abs

@SuppressLint("ViewConstructor")
class ScrollCoverView : ScrollView, Cover<EmptyCoverAdapter> {
    private var touchActive = false
    private var downEvent: MotionEvent? = null
    override lateinit var coverParams: CoverParams
    override var parentCover: Cover<*>? = null
    override val coverAdapter: EmptyCoverAdapter
    override val contentView: FrameLayout by lazy { FrameLayout(context) }
    override var childTouchDownEvent: Boolean = false

    override val callback: ScrollCallback?

    constructor(
        context: Context,
        parent: FrameLayout,
        coverParams: CoverParams,
        callback: ScrollCallback?
    ) : this(context, callback) {
        if (parent is Cover<*>) {
            parentCover = parent
        }
        // -1 is MATCH_PARENT, so the content layer fills the scroll view.
        addView(contentView, -1, -1)
        coverAdapter.attach(parent, coverParams)
    }

    private constructor(context: Context, callback: ScrollCallback?) : super(context) {
        this.callback = callback
        coverAdapter = EmptyCoverAdapter(
            context,
            this,
            this
        )
    }

    override fun attachCover(cover: Cover<*>) {
        if (cover is View) {
            cover.coverParams.inScrollCoverView = true
            // -2 is WRAP_CONTENT, letting each child keep its own size inside the content layer.
            contentView.addView(cover, -2, -2)
        }
    }

    override fun bindParams(coverParams: CoverParams) {
        coverAdapter.updateLayout(coverParams)
        val scrollTop = coverParams.scrollTop
        scrollTop?.let {
            // scrollTop is in dp and converted to pixels before scrolling; a null value leaves the
            // scroll position alone.
            scrollTo(0, dip(it.toFloat()))
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (callback != null) {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    callback.onTouchStart(this, event)
                    touchActive = true
                    downEvent = MotionEvent.obtain(event)
                }
                MotionEvent.ACTION_UP -> {
                    dispatchPendingDown(event)
                    callback.onTouchEnd(this, event)
                    if (touchActive && downEvent != null) {
                        callback.onTap(this, downEvent!!)
                    }
                    touchActive = false
                    downEvent?.recycle()
                    downEvent = null
                }
                MotionEvent.ACTION_CANCEL -> {
                    dispatchPendingDown(event)
                    callback.onTouchCancel(this, event)
                    touchActive = false
                    downEvent?.recycle()
                    downEvent = null
                }
                MotionEvent.ACTION_MOVE -> {
                    dispatchPendingDown(event)
                    callback.onTouchMove(this, event)
                    // Each move is reported twice, once as a plain touch move and once as a cover
                    // move.
                    callback.onCoverMoved(this, event)
                    if (downEvent == null) {
                        touchActive = false
                    } else if (abs(event.x - downEvent!!.x) > 10
                        || abs(event.y - downEvent!!.y) > 10
                    ) {
                        touchActive = false
                    }
                }
            }
            // Always defers to ScrollView so its own scrolling still sees every event, whatever
            // the callback was told.
            return super.onTouchEvent(event)
        }
        return super.onTouchEvent(event)
    }

    // A child cover reported the touch start; forward it once this view handles the gesture
    private fun dispatchPendingDown(event: MotionEvent) {
        // A null downEvent means this view never saw the down itself; clearing the flag makes the
        // start fire only once per gesture.
        if (downEvent == null && childTouchDownEvent) {
            callback?.onTouchStart(this, event)
            childTouchDownEvent = false
        }
    }

    interface ScrollCallback : Cover.Callback {
        fun onCoverMoved(cover: Cover<*>, event: MotionEvent)
    }
}
