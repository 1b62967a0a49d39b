package listener

import android.view.MotionEvent

/** Watches the touch events a layout sees before its children do; it cannot change where they go. */
fun interface OnInterceptTouchEventListener {
    fun onInterceptTouchEvent(ev: MotionEvent?)
}
