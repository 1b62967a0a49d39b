/*
 * Turns raw touch events on a player view into drags and double taps, reported through
 * TouchCallback. A down resets state and may report a double tap. A move that exceeds the slop
 * locks one direction, and later moves report a progress clamped to [-1, 1]. Up or cancel posts
 * the final progress. onTouchEvent returns true only while a drag direction is locked.
 */
package com.syvonix.lib.applet.player.gesture

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import com.syvonix.lib.applet.modules.ext.EventFormatter
import com.syvonix.lib.applet.modules.log.FLog

import kotlin.math.abs

internal class TouchGestureHandler(private val touchEvent: TouchCallback) {

    companion object {

        const val DIRECTION_LEFT_RIGHT = 1 //左右

        /**
         * Vertical drag that starts in the left quarter of the view width.
         */
        const val DIRECTION_LEFT_UNSPECIFIED = 2

        /**
         * Vertical drag that starts in the right quarter of the view width.
         */
        const val DIRECTION_RIGHT_UNSPECIFIED = 3

        const val DIRECTION_DOUBLE_CLICK = 4

        /**
         * Reported to onDirectionStart on every down, then immediately replaced by
         * DIRECTION_DEFAULT, so it is never kept.
         */
        const val DIRECTION_NONE = 5

        /**
         * No direction locked yet; betweenEventLine picks a direction only while the value is
         * negative.
         */
        const val DIRECTION_DEFAULT = -1
    }

    /**
     * 0 means not yet computed. The first event sets it to the system touch slop plus 30 pixels,
     * and it is kept afterwards.
     */
    private var slop = 0

    private var downX = 0f
    private var downY = 0f
    private var viewWidth = 0
    private var viewHeight = 0
    private var leftBound: Int = 0
    private var rightBound: Int = 0

    private var _progress: Float = 0f

    public val progress get() = _progress

    // 时间间隔
    private var lastClickTime: Long = 0

    //灵敏度，默认0.8
    private val sensitivity = 0.8f

    //当前事件方向
    private var direction = DIRECTION_DEFAULT

    fun onTouchEvent(view: View, event: MotionEvent): Boolean {
        FLog.i("HandleTouchEvent", "handleEvent - event: ${EventFormatter.format(event)} ")
        val x = event.x
        val y = event.y
        if (slop == 0) {
            val configuration = ViewConfiguration.get(view.context)
            slop = configuration.scaledTouchSlop + 30
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                reset()
                downX = x
                downY = y
                viewWidth = view.width
                viewHeight = view.height
                // Vertical drags lock only when they start at or left of 25% of the width, or
                // right of 75%. For example, a width of 1000 gives bounds 250 and 750.
                leftBound = (viewWidth * 0.25).toInt()
                rightBound = (viewWidth * 0.75).toInt()
                direction = DIRECTION_NONE
                touchEvent.onDirectionStart(DIRECTION_NONE)
                // reset does not clear lastClickTime, so two downs less than 300 ms apart count as
                // a double tap even across separate gestures. direction is restored to DEFAULT
                // afterwards, so a down always returns false.
                val currentTime = System.currentTimeMillis()
                val deltaTime = currentTime - lastClickTime
                lastClickTime = currentTime
                if (deltaTime < 300) {
                    direction = DIRECTION_DOUBLE_CLICK
                    touchEvent.onDirectionEnd(
                        direction, 0f
                    )
                }
                direction = DIRECTION_DEFAULT
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                // Touches that start within the top slop area are not handled
                if (downY < slop) {
                    return false
                }
                if (direction > 0) {
                    // direction and progress are read when the posted block runs, not when the up
                    // event arrives.
                    view.post {
                        touchEvent.onDirectionEnd(direction, progress)
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // Offsets are taken before the start point may be moved
                val offsetX = x - downX
                val offsetY = y - downY

                // betweenEventLine returns -1 for touches that start in the top slop area and the
                // current direction otherwise, so moves before any lock return false.
                if (betweenEventLine(x, y) < 0) {
                    return false
                }

                when (direction) {
                    DIRECTION_LEFT_RIGHT -> {
                        // Example: width 1000 and sensitivity 0.8 give a divisor of 800, so a 400
                        // px drag to the right is 0.5.
                        _progress = offsetX * 1f / (viewWidth * sensitivity)
                    }

                    // Y is negated so that upward drags are positive. Height 500 gives a divisor
                    // of 400, so moving up 200 px gives 0.5.
                    DIRECTION_LEFT_UNSPECIFIED -> _progress = offsetY * -1f / (viewHeight * sensitivity)
                    DIRECTION_RIGHT_UNSPECIFIED -> {
                        _progress = offsetY * -1f / (viewHeight * sensitivity)
                    }
                }

                if (direction > 0) {
                    // A drag past full range, such as 1000 px on a width of 1000, gives 1.25 and
                    // is clamped to 1.
                    if (_progress < -1) {
                        _progress = -1f
                    }
                    if (_progress > 1) {
                        _progress = 1f
                    }
                    touchEvent.onProgress(direction, _progress)
                }
            }
        }
        return !(direction <= 0 || direction == DIRECTION_DOUBLE_CLICK)
    }

    private fun betweenEventLine(x: Float, y: Float): Int {
        if (downY < slop) {
            return -1
        }

        val offsetX = x - downX
        val offsetY = y - downY

        // The checks run in order, so when both axes pass the slop on the same event, a vertical
        // lock overrides the horizontal one. After a horizontal lock downX is the current x, so
        // the edge test uses the new x, and onDirectionStart can fire twice.
        if (direction < 0) {
            val absMoveX = abs(offsetX)
            val absMoveY = abs(offsetY)
            if (absMoveX > slop) {
                direction = DIRECTION_LEFT_RIGHT
                // Moving the start point makes later progress measure from where the direction
                // locked, not from the first touch.
                downX = x
                touchEvent.onDirectionStart(direction)
            }

            if (absMoveY > slop && downX <= leftBound) {
                direction = DIRECTION_LEFT_UNSPECIFIED
                downY = y
                touchEvent.onDirectionStart(direction)
            }

            if (absMoveY > slop && downX > rightBound) {
                direction = DIRECTION_RIGHT_UNSPECIFIED
                downY = y
                touchEvent.onDirectionStart(direction)
            }
        }
        return direction
    }

    /**
     * Called on every down; slop and lastClickTime are left as they are.
     */
    private fun reset() {
        downY = 0f
        downX = 0f
        rightBound = 0
        leftBound = 0
        viewWidth = 0
        viewHeight = 0
        direction = DIRECTION_DEFAULT
        _progress = 0f
    }

    internal interface TouchCallback {
        /**
         * progress取值为+ - 1范围
         * 右、上为正，左、下为负
         */
        fun onProgress(direction: Int, progress: Float)

        /**
         * Also called with DIRECTION_NONE on every down, before any direction is known.
         */
        fun onDirectionStart(direction: Int)

        /**
         * Called with DIRECTION_DOUBLE_CLICK and progress 0 on a quick second down, or after up or
         * cancel with the locked direction.
         */
        fun onDirectionEnd(direction: Int, progress: Float)
    }


}
