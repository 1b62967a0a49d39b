package com.syvonix.lib.applet.page.view.refreshlayout

/**
 * Header shown above a [FinRefreshLayout]'s content while it is pulled down or refreshing.
 */
internal interface RefreshHeader {
    fun getStartOffset(): Long
    fun getEndOffset(): Long
    fun getHeaderHeight(): Int
    fun getMaxDragHeight(): Int
    fun onRefresh(refreshLayout: FinRefreshLayout)
    fun onReset(refreshLayout: FinRefreshLayout)
    fun onPrepare(refreshLayout: FinRefreshLayout)
    fun onComplete(refreshLayout: FinRefreshLayout, success: Boolean)
    fun onScroll(refreshLayout: FinRefreshLayout, offset: Int, percent: Float, isDragging: Boolean)
}
