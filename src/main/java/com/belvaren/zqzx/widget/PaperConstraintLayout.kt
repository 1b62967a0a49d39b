/*
 * Lets an outside listener see every event passed to onInterceptTouchEvent without changing
 * interception, because the layout still returns the parent's decision.
 */
package com.belvaren.zqzx.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import listener.OnInterceptTouchEventListener

class PaperConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    var onInterceptTouchEventListener: OnInterceptTouchEventListener? = null

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        onInterceptTouchEventListener?.onInterceptTouchEvent(ev)
        return super.onInterceptTouchEvent(ev)
    }
}
