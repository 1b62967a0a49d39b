/*
 * Keeps the shown image in one Matrix that maps bitmap pixels to view pixels, and the crop frame
 * as a rectangle in view pixels. fit rebuilds both whenever the image, the ratio or the view size
 * changes, and this drops any pinch or drag. Gestures only post-multiply the matrix, so the frame
 * never moves. clip inverts the matrix to carry the frame back into bitmap pixels.
 */
package com.syvonix.lib.applet.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View

/**
 * The image editor's crop view: the bitmap fitted inside the view under a crop frame (the whole
 * fitted image, or the largest frame of a fixed ratio). Pinch scales and drag moves the image;
 * rotate turns it by 90 degrees, reset brings back the fitted original, and clip cuts out what lies
 * under the frame.
 */
class PictureClipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var source: Bitmap? = null
    /**
     * The image on screen. It is the same object as source until rotate replaces it with a turned
     * copy.
     */
    private var bitmap: Bitmap? = null
    /**
     * A zero in either value means no fixed ratio, and the frame then covers the whole fitted
     * image.
     */
    private var ratioWidth = 0
    private var ratioHeight = 0

    private val matrix = Matrix()
    private val frame = RectF()
    private val framePaint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 3f
    }
    private val shadePaint = Paint().apply { color = 0x99000000.toInt() }
    private var lastX = 0f
    private var lastY = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Scaling about the focus point keeps the spot between the fingers in place while
            // zooming.
            matrix.postScale(detector.scaleFactor, detector.scaleFactor, detector.focusX, detector.focusY)
            invalidate()
            return true
        }
    })

    fun setBitmapResource(bitmap: Bitmap) {
        source = bitmap
        this.bitmap = bitmap
        fit()
    }

    /** Keeps the crop frame at width:height. */
    fun setFixedScale(width: Int, height: Int) {
        ratioWidth = width
        ratioHeight = height
        fit()
    }

    /** Back to the original bitmap, fitted, without rotation, zoom or pan. */
    fun reset() {
        bitmap = source
        fit()
    }

    fun rotate() {
        val current = bitmap ?: return
        val turn = Matrix().apply { postRotate(90f) }
        // A 400x300 image becomes a 300x400 copy; fit then centres it afresh, so zoom and pan are
        // lost.
        bitmap = Bitmap.createBitmap(current, 0, 0, current.width, current.height, turn, true)
        fit()
    }

    /** The part of the image under the crop frame, or null without an image. */
    fun clip(): Bitmap? {
        val current = bitmap ?: return null
        if (frame.isEmpty) return null
        val inverse = Matrix()
        // invert fails when the matrix is singular, for example after scaling to zero.
        if (!matrix.invert(inverse)) return null
        // With a 1000x800 view and a 2000x1000 image, fit scales by 0.5 and shifts down by 150. A
        // 1:1 frame of (250,150,750,650) then maps back to (500,0,1500,1000) in image pixels.
        val area = RectF(frame).also { inverse.mapRect(it) }
        // The bounds are clamped into the bitmap, with at least one pixel each way, so
        // createBitmap gets a valid area even when the frame hangs off the panned image.
        val left = area.left.toInt().coerceIn(0, current.width - 1)
        val top = area.top.toInt().coerceIn(0, current.height - 1)
        val right = area.right.toInt().coerceIn(left + 1, current.width)
        val bottom = area.bottom.toInt().coerceIn(top + 1, current.height)
        return Bitmap.createBitmap(current, left, top, right - left, bottom - top)
    }

    private fun fit() {
        val current = bitmap ?: return
        // Before layout the size is zero, so the fit is posted again for a later pass of the
        // message queue; onSizeChanged also refits.
        if (width == 0 || height == 0) {
            post { fit() }
            return
        }
        // The smaller factor fits the whole image inside the view, and the translation below
        // centres it; in the clip example this is min(0.5, 0.8).
        val scale = minOf(width.toFloat() / current.width, height.toFloat() / current.height)
        val imageWidth = current.width * scale
        val imageHeight = current.height * scale
        matrix.reset()
        matrix.postScale(scale, scale)
        matrix.postTranslate((width - imageWidth) / 2, (height - imageHeight) / 2)
        var frameWidth = imageWidth
        var frameHeight = imageHeight
        // The frame first takes the fitted width and derives its height from the ratio. If that is
        // taller than the image, the height is capped and the width recomputed: 1000 wide at 1:1
        // needs 1000 high, which is more than 500, so the frame becomes 500x500.
        if (ratioWidth > 0 && ratioHeight > 0) {
            frameHeight = frameWidth * ratioHeight / ratioWidth
            if (frameHeight > imageHeight) {
                frameHeight = imageHeight
                frameWidth = frameHeight * ratioWidth / ratioHeight
            }
        }
        frame.set((width - frameWidth) / 2, (height - frameHeight) / 2, (width + frameWidth) / 2, (height + frameHeight) / 2)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fit()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val current = bitmap ?: return
        canvas.drawBitmap(current, matrix, null)
        // Four strips shade everything outside the frame: full-width bands above and below it, and
        // side pieces between those bands, so no area is darkened twice.
        canvas.drawRect(0f, 0f, width.toFloat(), frame.top, shadePaint)
        canvas.drawRect(0f, frame.bottom, width.toFloat(), height.toFloat(), shadePaint)
        canvas.drawRect(0f, frame.top, frame.left, frame.bottom, shadePaint)
        canvas.drawRect(frame.right, frame.top, width.toFloat(), frame.bottom, shadePaint)
        canvas.drawRect(frame, framePaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector sees every event, drags included, so it can notice a second finger coming
        // down.
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // actionIndex is the finger going up. The drag resumes from another finger still
                // down, so the next move does not jump.
                val remaining = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(remaining)
                lastY = event.getY(remaining)
            }
            // Dragging is ignored during a pinch and with more than one finger, which leaves those
            // moves to the scale listener.
            MotionEvent.ACTION_MOVE -> if (!scaleDetector.isInProgress && event.pointerCount == 1) {
                matrix.postTranslate(event.x - lastX, event.y - lastY)
                lastX = event.x
                lastY = event.y
                invalidate()
            }
        }
        // Returning true, also for ACTION_DOWN, keeps the rest of the gesture coming to this view.
        return true
    }
}
