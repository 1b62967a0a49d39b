/*
 * A PaperWebView with only a vertical scrollbar that asks its ancestors not to intercept before
 * each touch event, ahead of PaperWebView's direction check.
 */
package com.belvaren.zqzx.ui.web

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

class ScrollableWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : PaperWebView(context, attrs) {
    init {
        isVerticalScrollBarEnabled = true
        isHorizontalScrollBarEnabled = false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        requestDisallowInterceptTouchEvent(true)
        return super.onTouchEvent(event)
    }
}
