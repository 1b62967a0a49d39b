/*
 * Shows one bitmap scaled to fit the view and lets the user pinch-zoom and drag it, snapping it
 * back when the finger lifts. Each size change or new bitmap runs fitImage, which sets the view
 * bounds (clipRect), the fitted rect (clipFrame) and the drawn rect (imageRect). Gestures only
 * move imageRect, and onDraw stretches the bitmap into it. On ACTION_UP the rect is pushed against
 * the view bounds and recentred vertically on clipFrame.
 */
package com.syvonix.lib.applet.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import com.syvonix.lib.applet.modules.ext.withDefaultZero
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.components.canvas._2d.clear
import com.syvonix.lib.applet.utils.MatrixUtils

class PictureClipPreview @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val tag = "PictureClipPreview"

    private var bitmapSource: Bitmap? = null

    private var viewWidth: Int = 0
    private var viewHeight: Int = 0

    // 图片的原始宽高
    private var bitmapWidth: Int = 0
    private var bitmapHeight: Int = 0

    private val matrix = Matrix()
    private var displayBitmap: Bitmap? = null

    // 图片的显示坐标
    private val imageRect = RectF()
    private val clipRect = RectF()
    /**
     * Rect the image had right after the last fit; zoom limits are measured against its width and
     * vertical centring against its centre.
     */
    private val clipFrame = RectF()
    /**
     * Set by any scale step and cleared only on ACTION_UP, so after a pinch no drag applies until
     * the gesture ends.
     */
    private var scaling = false
    private var lastTouchX: Float = 0.toFloat()
    private var lastTouchY: Float = 0.toFloat()

    private val scaleListener = object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scaling = true
            // 限制最小缩放为原始的0.1f
            val factor: Float = imageRect.width() / clipFrame.width()
            var factorFinal = detector.scaleFactor
            if (factor * factorFinal <= 0.1f) {
                factorFinal = 0.1f / factor
            }
            if (factor * factorFinal >= 2.0f) {
                factorFinal = 2.0f / factor
            }
            // setScale replaces the previous matrix, so each callback applies only its own step
            // around the focus point, and mapRect rewrites imageRect in place.
            matrix.setScale(factorFinal, factorFinal, detector.focusX, detector.focusY)
            matrix.mapRect(imageRect)
            return true
        }
    }
    private val scaleDetector = ScaleGestureDetector(context, scaleListener)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The null source rect draws the whole bitmap stretched into imageRect; nothing is drawn
        // before a bitmap is set.
        val cacheBitmap = displayBitmap
        if (cacheBitmap != null) {
            canvas.clear()

            canvas.save()

            canvas.drawBitmap(cacheBitmap, null, imageRect, null)

            canvas.restore()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        fitImage()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector sees each event first, so scaling is already set when a MOVE from a pinch
        // is handled.
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Record the last touch location
                this.lastTouchX = event.x
                this.lastTouchY = event.y
            }
            MotionEvent.ACTION_MOVE -> if (!scaling) {
                // The last position only advances when the offset is applied, so moves outside
                // either rect are dropped without updating it.
                if (clipRect.contains(event.x, event.y) && imageRect.contains(event.x, event.y)) {
                    imageRect.offset(event.x - this.lastTouchX,
                            event.y - this.lastTouchY)
                    this.lastTouchX = event.x
                    this.lastTouchY = event.y
                }
            }
            MotionEvent.ACTION_UP -> {
                this.lastTouchX = 0f
                this.lastTouchY = 0f
                clampImageRect()
                centerImageVertically()
                endScaling()
            }
        }

        postInvalidate()
        return true
    }

    fun setBitmapResource(bitmap: Bitmap) {
        // A first bitmap is fitted to the current size, and onSizeChanged refits it later. Replacing
        // an existing one refits at once.
        val isResourceSet = displayBitmap != null
        this.bitmapSource = bitmap
        this.displayBitmap = bitmap
        this.bitmapWidth = bitmap.width
        this.bitmapHeight = bitmap.height
        if (isResourceSet) { //Resource Set by previous
            applyBitmap()
        } else {
            fitImage()
            postInvalidate()
        }
    }

    private fun fitImage() {
        val viewWidthF = viewWidth.toFloat()
        val viewHeightF = viewHeight.toFloat()

        clipRect.set(0f, 0f, viewWidthF, viewHeightF)
        // Example: a 1000x800 view and a 2000x1000 bitmap give factors 0.5 and 0.8; the smaller,
        // 0.5, yields imageRect (0, 150, 1000, 650).
        val scaleFactorWidth = clipRect.width() / bitmapWidth
        val scaleFactorHeight = clipRect.height() / bitmapHeight
        val scaleFactor = minOf(scaleFactorWidth, scaleFactorHeight)
        FLog.d(tag, "scaleFactor=$scaleFactor")
        val l = (viewWidthF - bitmapWidth * scaleFactor) * 0.5f
        val t = (viewHeightF - bitmapHeight * scaleFactor) * 0.5f
        val r = viewWidthF - l
        val b = viewHeightF - t
        imageRect.set(l, t, r, b)
        clipFrame.set(imageRect)
    }

    private fun clampImageRect() {
        // A rect zoomed below the fitted size in either axis is refitted first.
        if (imageRect.width() < clipFrame.width() || imageRect.height() < clipFrame.height()) {
            fitImage()
        }
        // Left and top are checked before right and bottom, so where the image is shorter than the
        // view the bottom rule wins: the fitted rect above moves to (0, 300, 1000, 800), and
        // centerImageVertically then returns it to (0, 150, 1000, 650).
        if (imageRect.left > clipRect.left) {
            imageRect.offset(clipRect.left - imageRect.left, 0f)
        }
        if (imageRect.top > clipRect.top) {
            imageRect.offset(0f, clipRect.top - imageRect.top)
        }
        if (imageRect.right < clipRect.right) {
            imageRect.offset(clipRect.right - imageRect.right, 0f)
        }
        if (imageRect.bottom < clipRect.bottom) {
            imageRect.offset(0f, clipRect.bottom - imageRect.bottom)
        }
    }

    private fun endScaling() {
        scaling = false
    }

    private fun centerImageVertically() {
        // Only the vertical axis is recentred; the horizontal position from dragging and clamping
        // is kept.
        val offsetY = clipFrame.centerY() - imageRect.centerY()
        imageRect.offset(0f, offsetY)
    }

    fun applyBitmap() {
        val source = bitmapSource
        // Does nothing until a bitmap has been set; otherwise it restores the source, resets the
        // matrix and refits, discarding the user's zoom and pan.
        if (source != null && displayBitmap != null) {
            displayBitmap = source
            bitmapWidth = source.width.withDefaultZero().toInt()
            bitmapHeight = displayBitmap?.height.withDefaultZero().toInt()
            matrix.reset()
            fitImage()
            centerImageVertically()
            postInvalidate()
        }
    }

}
