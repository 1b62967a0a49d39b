/*
 * Hides the soft keyboard once a touch reaching this layout has moved more than 10 px vertically
 * from its down point, then still hands the event to FrameLayout.
 */
package com.syvonix.lib.applet.keyboard

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.syvonix.lib.applet.utils.KeyboardUtils

class KeyboardDismissLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var lastTouchY: Float? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val action: Int? = event?.action
        when (action) {
            MotionEvent.ACTION_MOVE,
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                val lastY = lastTouchY
                // The event is non-null here because action was. A down at y=100 and a move to 112
                // gives 12 > 10 and hides; 108 does not, and each later qualifying event hides
                // again.
                if (lastY != null && kotlin.math.abs(event!!.y - lastY) > 10 ) {
                    //隐藏键盘
                    KeyboardUtils.hideSoftInput(context)
                }
            }
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = event?.y
            }
            else -> {
            }
        }
        return super.onTouchEvent(event)
    }
}
