/*
 * Wraps an activity's content in a ViewDragHelper-driven frame that lets the user drag the content
 * rightward from the left edge. While the content moves, a black scrim is drawn over the uncovered
 * strip and fades as the content slides away. On release the content settles either back to 0 or
 * to the full width, and reaching the full width finishes the activity with no transition.
 * attachToActivity must run first: until then content is null and touches pass straight through.
 */
package cn.bratetia.android.activity.swipe

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper

/**
 * Swipe-back container: [attachToActivity] moves the activity's content into this layout, and a
 * drag from the left edge past a third of the width finishes the activity.
 */
class SwipeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var activity: Activity? = null
    private var content: View? = null
    /**
     * 1 when the content is at rest, falling to 0 at full width; drawChild multiplies it into the
     * scrim's alpha.
     */
    private var scrimAlpha = 0f

    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
        // Only the moved content can be captured, and only by a pointer that went down on the left
        // edge, so drags elsewhere reach the activity's own views.
        override fun tryCaptureView(child: View, pointerId: Int): Boolean =
            child === content && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId)

        // A non-zero range lets the helper treat horizontal moves as drags even when child views
        // would take the touch.
        override fun getViewHorizontalDragRange(child: View): Int = width

        // Keeps the content between its resting position and fully off screen to the right.
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int =
            left.coerceIn(0, width)

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            // coerceAtLeast(1) avoids dividing by zero before the layout has a width.
            scrimAlpha = 1f - left.toFloat() / width.coerceAtLeast(1)
            invalidate()
            // Finishing only once settling reaches full width lets the slide-out complete first;
            // the zero transition then stops a second animation from playing.
            if (left >= width) activity?.let {
                it.finish()
                it.overridePendingTransition(0, 0)
            }
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            // Any rightward fling finishes; otherwise the content must be past a third. On a
            // 1080-pixel-wide layout, a release at 400 finishes (400 > 360), while a release at
            // 300 springs back.
            val finish = xvel > 0 || releasedChild.left > width / 3
            dragHelper.settleCapturedViewAt(if (finish) width else 0, 0)
            invalidate()
        }
    }).apply { setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT) }

    /** Puts this layout between the window's decor view and the activity's content. */
    fun attachToActivity(activity: Activity) {
        this.activity = activity
        val decor = activity.window.decorView as ViewGroup
        val decorChild = decor.getChildAt(0) ?: return
        // Attaching twice leaves the view tree unchanged.
        if (decorChild === this) return
        decor.removeView(decorChild)
        addView(decorChild, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        content = decorChild
        decor.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        content != null && dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (content == null) return super.onTouchEvent(event)
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun computeScroll() {
        // Moves the settle animation on frame by frame until the helper reports that it is done.
        if (dragHelper.continueSettling(true)) postInvalidateOnAnimation()
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        val drawn = super.drawChild(canvas, child, drawingTime)
        if (child === content && child.left > 0) {
            // Just after the drag starts the alpha is close to 0x99 (153); halfway across it is
            // about 76.
            val alpha = (0x99 * scrimAlpha).toInt().coerceIn(0, 255)
            canvas.save()
            canvas.clipRect(0, 0, child.left, height)
            canvas.drawColor(Color.argb(alpha, 0, 0, 0))
            canvas.restore()
        }
        return drawn
    }
}
