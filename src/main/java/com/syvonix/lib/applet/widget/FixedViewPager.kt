/*
 * Wraps both touch entry points of the pager so an IllegalArgumentException thrown by the
 * superclass is caught instead of escaping the touch dispatch.
 */
package com.syvonix.lib.applet.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager that ignores the IllegalArgumentException thrown on multi-touch errors.
 */
class FixedViewPager : ViewPager {

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        try {
            return super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
        }
        // Reached only when the superclass threw; returning false leaves the event uninterrupted,
        // so child views keep receiving it.
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        try {
            return super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
        }
        // A swallowed exception counts as an unhandled event, so the touch is not consumed here.
        return false
    }
}
