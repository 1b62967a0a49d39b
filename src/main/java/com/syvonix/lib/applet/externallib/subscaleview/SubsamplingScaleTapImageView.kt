/*
 * Adds a tap callback to SubsamplingScaleImageView. Once setOnTapListener is called, onTouchEvent
 * records where a press began and cancels the tap if the finger moves beyond the system touch
 * slop. On release it calls onTap if the press lasted under 200 ms. Every event is still passed to
 * the base view, so its own gestures keep working.
 */
package com.syvonix.lib.applet.externallib.subscaleview

import android.annotation.SuppressLint
import android.content.Context
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import kotlin.math.abs

internal class SubsamplingScaleTapImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : SubsamplingScaleImageView(context, attrs) {

    private var onTapListener: OnTapListener? = null
    private var downX = 0f
    private var downY = 0f
    private var tapCandidate = false
    private val scaledTouchSlop by lazy { ViewConfiguration.get(context).scaledTouchSlop.toFloat() }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (onTapListener == null) return super.onTouchEvent(event)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                tapCandidate = true
                downX = event.x
                downY = event.y
            }

            MotionEvent.ACTION_MOVE -> {
                if (abs(event.x - downX) > scaledTouchSlop || abs(event.y - downY) > scaledTouchSlop) {
                    tapCandidate = false
                }
            }

            // Both conditions must hold; a slow press or a drag ends without a callback, while the
            // base view still handles the event.
            MotionEvent.ACTION_UP -> if (event.eventTime - event.downTime < 200 && tapCandidate) onTapListener?.onTap()
        }

        return super.onTouchEvent(event)
    }

    fun setOnTapListener(onTapListener: OnTapListener) {
        this.onTapListener = onTapListener
    }

    interface OnTapListener {
        fun onTap()
    }

    companion object

}
