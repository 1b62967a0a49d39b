/*
 * Shows a 2D canvas as an Android view: every draw pass and size change is forwarded to the one
 * Canvas2DContext the view owns, which does the actual drawing. Callers fetch that context through
 * getContext, and after changing it they call renderer to schedule a redraw from any thread. The
 * view reports its size in density-independent units, names itself by its tag, and can copy its
 * current content into a new bitmap.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.syvonix.lib.applet.modules.ext.isMainThread
import com.syvonix.lib.applet.modules.ext.dp2pixels
import com.syvonix.lib.applet.modules.ext.getDensity
import com.syvonix.lib.applet.page.components.canvas.ICanvas
import com.syvonix.lib.applet.page.components.canvas.ICanvasContext
import org.json.JSONObject
import kotlin.math.max

class Canvas2DView : View, ICanvas {

    companion object {
        private const val TAG = "Canvas2DView"
    }

    /**
     * Each constructor puts the view on a hardware layer, so whichever constructor the layout
     * inflater picks, the drawing is kept in an offscreen GPU-backed layer.
     */
    constructor(context: Context?) : super(context) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    /**
     * One context per view, created with the view itself; getContext hands out this same instance.
     */
    override val canvasContext = Canvas2DContext(this)

    private val debugPaint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.LTGRAY
        isAntiAlias = true
        strokeWidth = dp2pixels(1, context).toFloat()
        textSize = dp2pixels(8, context).toFloat()
        pathEffect = DashPathEffect(
            floatArrayOf(
                dp2pixels(4, context).toFloat(),
                dp2pixels(4, context).toFloat()
            ),
            0f
        )
    }

    private val debugRectF = RectF(0f, 0f, 0f, 0f)

    private val debugPadding = dp2pixels(8, context).toFloat()

    private var textLT = ""
    private var textRT = ""
    private var textRB = ""
    private var textLB = ""

    private var textLC = ""
    private var textTC = ""
    private var textRC = ""
    private var textBC = ""

    /**
     * Forwards the new size in pixels, so the context knows the drawing area before the next
     * onDraw.
     */
    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        canvasContext.onSizeChanged(w, h)
    }

    /**
     * The parameter is nullable, so a null canvas is ignored and nothing is drawn.
     */
    public override fun onDraw(canvas: Canvas?) {
        canvas ?: return
        canvasContext.onDraw(canvas)
    }

    private fun drawDebugLines(canvas: Canvas) {
        debugPaint.style = Paint.Style.STROKE
        canvas.drawRect(debugRectF, debugPaint)
        canvas.drawLine(
            debugRectF.centerX(),
            debugRectF.top,
            debugRectF.centerX(),
            debugRectF.bottom,
            debugPaint
        )
        canvas.drawLine(
            debugRectF.left,
            debugRectF.centerY(),
            debugRectF.right,
            debugRectF.centerY(),
            debugPaint
        )
        debugPaint.style = Paint.Style.FILL_AND_STROKE
        canvas.drawText(
            textLT,
            debugRectF.left + debugPadding,
            debugRectF.top + debugPaint.textSize + debugPadding,
            debugPaint
        )
        canvas.drawText(
            textRT,
            debugRectF.right - debugPaint.measureText(textRT) - debugPadding,
            debugRectF.top + debugPaint.textSize + debugPadding,
            debugPaint
        )
        canvas.drawText(
            textLB,
            debugRectF.left + debugPadding,
            debugRectF.bottom - debugPadding,
            debugPaint
        )
        canvas.drawText(
            textRB,
            debugRectF.right - debugPaint.measureText(textRB) - debugPadding,
            debugRectF.bottom - debugPadding,
            debugPaint
        )
        canvas.drawText(
            textLC,
            debugRectF.left + debugPadding,
            debugRectF.centerY() + debugPaint.textSize + debugPadding,
            debugPaint
        )
        canvas.drawText(
            textTC,
            debugRectF.centerX() + debugPadding,
            debugRectF.top + debugPaint.textSize + debugPadding,
            debugPaint
        )
        canvas.drawText(
            textRC,
            debugRectF.right - debugPaint.measureText(textRC) - debugPadding,
            debugRectF.centerY() + debugPaint.textSize + debugPadding,
            debugPaint
        )
        canvas.drawText(
            textBC,
            debugRectF.centerX() + debugPadding,
            debugRectF.bottom - debugPadding,
            debugPaint
        )
        canvas.drawText(
            canvasId.substring(max(0, canvasId.length - 10)),
            0f,
            20f,
            debugPaint
        )
    }

    /**
     * Both pixel ratios use the interface's default implementation unchanged.
     */
    override val pixelRatioX: Float
        get() = super<ICanvas>.pixelRatioX

    override val pixelRatioY: Float
        get() = super<ICanvas>.pixelRatioY

    /**
     * Pixel size divided by screen density: 1080 px at density 3.0 gives 360 dp, and before layout
     * both values are 0.
     */
    override val widthDp: Float
        get() = width / getDensity(context)

    override val heightDp: Float
        get() = height / getDensity(context)

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Every view without a tag gets the same id "default", so untagged views can't be told apart
     * by id.
     */
    override val canvasId: String
        get() = tag?.toString() ?: "default"

    /**
     * The type and json arguments are ignored, and every call returns the same context.
     */
    override fun getContext(type: String, json: JSONObject?): ICanvasContext {
        return canvasContext
    }

    /**
     * invalidate may only be called on the main thread, so other threads use postInvalidate, which
     * queues the redraw on the UI thread.
     */
    override fun renderer() {
        if (isMainThread()) {
            invalidate()
        } else {
            postInvalidate()
        }
    }

    /**
     * Each read allocates a new ARGB_8888 bitmap of the view's pixel size and draws the whole view
     * into it, and the caller owns the result. createBitmap throws if width or height is 0, so
     * read this only after layout has given the view a size.
     */
    override val bitmap: Bitmap
        get() {
            val old = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            draw(Canvas(old))

            return old
        }
}
