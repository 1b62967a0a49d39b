/*
 * A RecyclerView for live messages that passes size changes and intercepted touch events on to
 * optional listeners and hides its bottom fading edge. It also reports every nested pre-scroll as
 * unconsumed. The parent still receives the pre-scroll, but this list then scrolls the full
 * distance and ignores whatever the parent consumed.
 */
package com.belvaren.zqzx.ui.live

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import listener.OnInterceptTouchEventListener
import listener.SizeChangeListener

class LiveMessageRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private var onSizeChangeListener: SizeChangeListener? = null//尺寸改变监听

    var onInterceptTouchEventListener: OnInterceptTouchEventListener? = null//拦截触摸事件监听

    fun setOnSizeChangeListener(onSizeChangeListener: SizeChangeListener) {
        this.onSizeChangeListener = onSizeChangeListener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        onSizeChangeListener?.onSizeChanged(w, h, oldw, oldh)
    }

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        // The listener only observes the event; whether the gesture is intercepted is still
        // decided by super.
        onInterceptTouchEventListener?.onInterceptTouchEvent(e)
        return super.onInterceptTouchEvent(e);
    }

    override fun getBottomFadingEdgeStrength(): Float {
        //去除底部的渐变色
        return 0f;
    }

    /**
     * Returning false after dispatching means this list never subtracts the parent's consumed
     * distance from its own scroll.
     */
    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?, type: Int): Boolean {
        super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
        return false
    }

    /**
     * The older overload without a type is handled the same way.
     */
    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean {
        super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
        return false
    }
}
