package com.syvonix.lib.applet.widget.layout

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * The frame of a page: it holds the page's content view, and with the gesture enabled a swipe
 * from its left edge goes back (the activity's back press).
 */
open class ContainerLayout(context: Context) : FrameLayout(context) {

    private var contentView: View? = null
    private var gestureEnabled = false
    private var downX = -1f
    private val edge = 24 * resources.displayMetrics.density
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /** The view the page shows; it is added here unless it is already a child. */
    fun setContentView(view: View) {
        contentView = view
        if (view.parent == null) addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setEnableGesture(enabled: Boolean) {
        gestureEnabled = enabled
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!gestureEnabled) return super.onInterceptTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downX = if (ev.x <= edge) ev.x else -1f
            MotionEvent.ACTION_MOVE -> if (downX >= 0 && ev.x - downX > touchSlop) return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (gestureEnabled && downX >= 0 && event.actionMasked == MotionEvent.ACTION_UP) {
            if (event.x - downX > width / 3f) (context as? Activity)?.onBackPressed()
            downX = -1f
            return true
        }
        return gestureEnabled && downX >= 0 || super.onTouchEvent(event)
    }
}
