/*
 * Floating picture-in-picture container that the user drags with a finger. On release it animates
 * to the nearer side edge and back inside the vertical bounds. Movement is applied through
 * translationX and translationY from raw screen coordinates, so the view's own motion does not
 * distort the deltas. Touches that stay within the touch slop are passed to FrameLayout, so
 * ordinary clicks still work.
 */
package com.syvonix.lib.applet.floating

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager
import com.syvonix.lib.applet.modules.ext.dp2pixels
import com.syvonix.lib.applet.modules.ext.getStatusBarHeightInPixel

import kotlin.math.abs

@SuppressLint("ViewConstructor")
open class PipViewContainer(private val host: Host) : FrameLayout(host.activity) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var touchDownX = 0f
    private var touchDownY = 0f
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    /**
     * Margin in pixels, from 16 dp, kept between the docked container and the parent's edges.
     */
    val dockEdge = 16.dp2pixels(context)
    /**
     * use for moving
     */
    private var dragging = false

    private fun snapToDockEdge() {

        // Bounds come from the parent's right and bottom in pixels, and sizes are scaled to match
        // what is drawn.
        val parentView = parent as View
        val parentRight = parentView.right
        val parentBottom = parentView.bottom
        val width = width * scaleX //计算缩放后的宽度
        val height = height * scaleY //计算缩放后的高度
        // The container's centre picks the side. Example: parentRight 1080, scaled width 400,
        // dockEdge 48, translationX 500: the centre 700 is past 540, so it docks at
        // 1080-400-48=632; a centre left of 540 docks at 48.
        val newTranslationX =
            if (translationX + width / 2 > parentRight / 2.0) (parentRight - width - dockEdge)
            else dockEdge.toFloat()

        // Space reserved at the top is the navigation bar height for an AppHost, and 0 for any
        // other host.
        val pipTop = (host as? AppHost)?.navigationBarController()?.navigationBarHeight() ?: 0

        // In fullscreen mode no status bar height is reserved.
        val statusBarHeight = if (PlayerWindowManager.isInFullscreenMode()) {
            0
        } else {
            context.getStatusBarHeightInPixel()
        }
        // Too high snaps to just below the bars, with no extra margin. Too low snaps to dockEdge
        // above the parent's bottom. Otherwise the vertical position is kept.
        val newTranslationY = when {
            translationY < dockEdge + pipTop + statusBarHeight -> (pipTop + statusBarHeight).toFloat()
            translationY > parentBottom - height - dockEdge -> (parentBottom - height - dockEdge).toFloat()
            else -> translationY
        }

        val animatorSet = AnimatorSet()

        val animatorX =
            ObjectAnimator.ofFloat(this, "translationX", translationX, newTranslationX)
        val animatorY =
            ObjectAnimator.ofFloat(this, "translationY", translationY, newTranslationY)

        animatorSet.playTogether(animatorX, animatorY)

        // Both axes animate together over the system's short animation duration.
        val duration = context.resources.getInteger(android.R.integer.config_shortAnimTime)
        animatorSet.duration = duration.toLong()
        animatorSet.start()
    }

    /**
     * Starts dragging once the pointer has moved past the touch slop and snaps
     * the container to the nearest edge when it is released.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.run {
            val rawX = rawX
            val rawY = rawY
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    lastTouchX = rawX
                    lastTouchY = rawY
                    touchDownX = rawX
                    touchDownY = rawY
                    // The down event goes to FrameLayout, so a tap can still become a click if no
                    // drag starts.
                    return super.onTouchEvent(event)
                }
                MotionEvent.ACTION_MOVE -> {
                    if (!dragging) {
                        val deltaX = rawX - touchDownX
                        val deltaY = rawY - touchDownY
                        // Slop is measured from the down point. The move that starts a drag does
                        // not translate, so the view does not jump by the slop distance.
                        if (abs(deltaX) >= touchSlop || abs(deltaY) >= touchSlop) {
                            dragging = true
                        }
                    } else {
                        val deltaX = rawX - lastTouchX
                        val deltaY = rawY - lastTouchY

                        Log.v(
                            TAG,
                            "translationX=$translationX ; translationY=$translationY " +
                                " ;  deltaX=$deltaX ;deltaY=$deltaY"
                        )
                        // Each move adds only the change since the previous event.
                        translationX += deltaX
                        translationY += deltaY
                    }

                    lastTouchX = rawX
                    lastTouchY = rawY
                    // Once dragging, moves are consumed here rather than passed to FrameLayout.
                    return if (dragging) true else super.onTouchEvent(event)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (dragging) {
                        // Both release and cancel snap the container, so an interrupted drag also
                        // ends docked.
                        snapToDockEdge()
                        dragging = false
                        return true
                    } else {
                        // Without a drag, the touch coordinates are reset and the event goes to
                        // FrameLayout for click handling.
                        touchDownX = 0f
                        touchDownY = 0f
                        lastTouchX = 0f
                        lastTouchY = 0f
                        dragging = false
                        return super.onTouchEvent(event)
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }

    companion object {
        private const val TAG = "PipViewContainer"
    }

}
