package com.syvonix.lib.applet.cover

import android.view.MotionEvent
import android.widget.FrameLayout
import com.syvonix.lib.applet.page.components.coverview.model.CoverParams

/**
 * A cover-view or cover-image of a page: its parameters, its parent cover and the adapter that
 * lays it out.
 */
interface Cover<T : BaseCover> {
    var coverParams: CoverParams
    var parentCover: Cover<*>?
    val contentView: FrameLayout
    var childTouchDownEvent: Boolean
    val coverAdapter: T
    val callback: Callback?

    fun attachCover(cover: Cover<*>)

    fun bindParams(coverParams: CoverParams)

    interface Callback {
        fun onTouchStart(cover: Cover<out BaseCover>, event: MotionEvent)
        fun onTouchMove(cover: Cover<out BaseCover>, event: MotionEvent)
        fun onTouchEnd(cover: Cover<out BaseCover>, event: MotionEvent)
        fun onTouchCancel(cover: Cover<out BaseCover>, event: MotionEvent)
        fun onTap(cover: Cover<out BaseCover>, event: MotionEvent)
    }
}
