/*
 * Adds a draggable debug badge to an activity's content frame, but only when an OverlayConfig
 * instance exists and is enabled. The badge is an image when the config has no flavor, and
 * otherwise a bold white text label showing the flavor. Taps and long presses on it go to
 * listeners held by OverlayConfig, and taps are also passed to CdpAutoTrackHelper. DragListener
 * decides for each gesture whether it is a click, a long click or a drag.
 */
package app.click

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.bratetia.android.base.R
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import kotlin.math.abs

/** 调试图标 */
class DebugOverlay {

    /** 拖动图标，移动未超过阈值时抬起视为点击 */
    class DragListener(
        private val view: View,
        private val touchSlop: Int,
    ) : View.OnTouchListener {
        /**
         * Distance from the touch point to the view's position at ACTION_DOWN, so the badge stays
         * at the same spot under the finger while dragged: a view at x=500 touched at rawX=520
         * gives -20, and a finger at 600 puts the view at 580.
         */
        var offsetX = 0F
        var offsetY = 0F
        var downX = 0F
        var downY = 0F
        /**
         * Stays true while the gesture is within touchSlop of the down point. Once it turns false,
         * the MOVE check can never pass again, so the rest of the gesture is a drag until the next
         * ACTION_DOWN.
         */
        var moved = false
        private var longPressed = false
        /**
         * Records whether the long click was handled, so the following UP does not also fire a
         * click.
         */
        private val longPress = Runnable { longPressed = view.performLongClick() }
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val x = event.rawX
            val y = event.rawY
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    moved = true
                    longPressed = false
                    // The long press fires after the system timeout unless the finger leaves the
                    // slop or lifts first.
                    view.postDelayed(longPress, ViewConfiguration.getLongPressTimeout().toLong())
                    downX = x
                    downY = y
                    offsetX = view.x - event.rawX
                    offsetY = view.y - event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    if (
                        abs(x - downX) < touchSlop && abs(y - downY) < touchSlop
                        && moved
                    ) {
                        moved = true
                    } else {
                        moved = false
                        view.removeCallbacks(longPress)
                        view.x = event.rawX + offsetX
                        view.y = event.rawY + offsetY
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    view.removeCallbacks(longPress)
                    // A click needs a real UP (not CANCEL), no long press, and a gesture that
                    // never left the slop.
                    if (event.action == MotionEvent.ACTION_UP && !longPressed && x - downX < touchSlop && moved) {
                        view.performClick()
                    }
                }
                else -> return false
            }
            // Consuming every handled event keeps the view's own touch handling from running, so
            // clicks reach the listener only through performClick above.
            return true
        }
    }

    companion object {
        /** 点击事件 */
        fun onClick(view: View) {
            OverlayConfig.getInstance()?.getClickListener()?.onClick(view)
            // Tracking runs even when there is no config or no click listener.
            CdpAutoTrackHelper.trackViewOnClick(view)
        }

        /** 长按事件 */
        fun onLongClick(view: View): Boolean {
            OverlayConfig.getInstance()?.getLongClickListener()?.onLongClick(view)
            // Always consumes the long click, even when no listener is set.
            return true
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun addOverlay(activity: Activity) {
        // Needed on its own because a null instance makes the next comparison false and would not
        // return.
        if (OverlayConfig.getInstance() == null) {
            return
        }
        if (OverlayConfig.getInstance()?.isEnabled() == false) {
            return
        }
        val content = activity.findViewById<View>(android.R.id.content)
        // Nothing is added when the content view is not a FrameLayout.
        if (content is FrameLayout) {
            val overlay =
                if (OverlayConfig.getInstance()?.getFlavor().isNullOrEmpty()) {
                    ImageView(activity).apply {
                        setImageResource(R.drawable.b)
                    }
                } else {
                    TextView(activity).apply {
                        text = OverlayConfig.getInstance()?.getFlavor() ?: ""
                        setBackgroundResource(R.drawable.a)
                        setTextSize(12F)
                        setTextColor(Color.WHITE)
                        typeface = Typeface.DEFAULT_BOLD
                    }
                }
            // Worked example: at density 2, dp18 is 36 px, which gives a top margin of 252 px, a
            // right margin of 36 px and a drag slop of 9 px.
            val dp18 = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 18F, activity.resources.displayMetrics
            ).toInt()
            // -2 is WRAP_CONTENT, and END gravity pins the badge to the right edge.
            overlay.layoutParams = FrameLayout.LayoutParams(-2, -2).apply {
                gravity = Gravity.END
                topMargin = dp18 * 7
                rightMargin = dp18
            }
            content.addView(overlay)
            overlay.setOnClickListener {
                onClick(it)
            }
            overlay.setOnLongClickListener {
                onLongClick(it)
            }
            overlay.setOnTouchListener(DragListener(overlay, dp18 / 4))
        }
    }
}
