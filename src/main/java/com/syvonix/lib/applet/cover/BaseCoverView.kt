/*
 * Hosts a cover as a FrameLayout and turns its raw touches into callback events and webview touch
 * dispatch. While a callback is set, each down, move, up and cancel is reported, a copy of the
 * down is kept, and up reports a tap unless a move drifted more than 10 pixels. Covers inside a
 * ScrollCoverView skip their own start, move, end and cancel callbacks and all webview dispatch;
 * on down they only flag the nearest such ancestor. attachTo should run before touches arrive,
 * since it sets the pageCore and parentCover that dispatch and the ancestor search read.
 */
package com.syvonix.lib.applet.cover

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout
import com.syvonix.lib.applet.page.PageCore
import com.syvonix.lib.applet.page.components.coverview.model.CoverParams
import kotlin.math.abs

abstract class BaseCoverView<T : BaseCover>(context: Context) : FrameLayout(context), Cover<T> {

    companion object {
        // Nearest ancestor cover that is a ScrollCoverView
        private fun findScrollCover(cover: Cover<*>): Cover<*>? {
            val parentCover = cover.parentCover
            parentCover?.run {
                if (this is ScrollCoverView) {
                    return this
                }
                // Walks up parentCover links one level per call, so it returns null once a cover
                // with no parent is reached without a match.
                return findScrollCover(this)
            }
            return null
        }
    }

    var pageCore: PageCore? = null
    /**
     * Set on down and cleared once a move exceeds the slop or a cancel arrives; up reports a tap
     * only while it is still true.
     */
    private var touchActive = false
    private var downEvent: MotionEvent? = null
    override lateinit var coverParams: CoverParams
    override var parentCover: Cover<*>? = null
    override val contentView: FrameLayout by lazy { this }
    override var childTouchDownEvent: Boolean = false

    override fun attachCover(cover: Cover<*>) {
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (callback != null) {
            val scrollCover = findScrollCover(this)
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // The flag is nullable, so only an explicit true counts;
                    // ScrollCoverView.attachCover sets it on each cover it adopts, and that
                    // ancestor then reports the start through dispatchPendingDown.
                    if (coverParams.inScrollCoverView == true) {
                        scrollCover?.childTouchDownEvent = true
                    } else {
                        callback?.onTouchStart(this, event)
                    }

                    // 若webview未拦截事件，此处提前向webview触发touch_start事件
                    dispatchToWebView(false, null)
                    touchActive = true
                    downEvent?.recycle()
                    downEvent = MotionEvent.obtain(event)
                }
                MotionEvent.ACTION_UP -> {
                    if (coverParams.inScrollCoverView != true) {
                        callback?.onTouchEnd(this, event)
                    }

                    if (touchActive && downEvent != null) {
                        callback?.onTap(this, downEvent!!)
                    }
                    dispatchToWebView(false, null)
                }
                MotionEvent.ACTION_CANCEL -> {
                    if (coverParams.inScrollCoverView != true) {
                        callback?.onTouchCancel(this, event)
                    }
                    touchActive = false
                }
                MotionEvent.ACTION_MOVE -> {
                    if (coverParams.inScrollCoverView != true) {
                        callback?.onTouchMove(this, event)
                    }
                    downEvent?.let {
                        // Example: down at x 100 and a move to x 111 gives 11, which is over 10,
                        // so the gesture stops being a tap and the webview takes over the move; a
                        // drift of exactly 10 keeps it a tap.
                        if (abs(event.x - it.x) > 10
                            || abs(event.y - it.y) > 10
                        ) {
                            touchActive = false
                            // cover move过程中，webview开始接受事件，处理touch_move及touch_end
                            dispatchToWebView(true, event)
                            return false
                        }
                        dispatchToWebView(false, null)
                    } ?: run {
                        touchActive = false
                        // cover move过程中，webview开始接受事件，触发touch_move
                        dispatchToWebView(true, event)
                        return false
                    }
                }
            }
            return true
        }
        return super.onTouchEvent(event)
    }

    fun attachTo(parent: FrameLayout, coverParams: CoverParams, pageCore: PageCore?) {
        this.pageCore = pageCore
        // Only a parent that is itself a cover gets linked, so a plain FrameLayout parent leaves
        // parentCover null and ends the ScrollCoverView search there.
        if (parent is Cover<*>) {
            parentCover = parent
        }
        coverAdapter.attach(parent, coverParams)
    }

    override fun bindParams(coverParams: CoverParams) {
        coverAdapter.updateLayout(coverParams)
    }

    private fun dispatchToWebView(isDispatch: Boolean, event: MotionEvent?) {
        // Covers inside a scroll cover never forward touches to the webview, and nothing is sent
        // while pageCore is null.
        if (coverParams.inScrollCoverView != true) {
            pageCore?.pageWebView?.dispatchCoverTouch(isDispatch, event)
        }
    }
}
