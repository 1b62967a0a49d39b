/*
 * Turns batches of JSON drawing commands into draw steps and replays them onto an Android Canvas.
 * It also reads canvas pixels back as RGBA bytes, writes RGBA bytes in as a bitmap step and
 * exports the canvas to an image file. newDrawEvent parses each command through factory maps into
 * a DrawStepWrapper. performDraw places the new steps after the cached steps, or behind a size
 * step, then prepares them and asks for a render. onDraw plays the pending list once, then keeps
 * it in backupSteps for later redraws. All steps share defaultPaint, the current path, the clip
 * fields and the scale factors, and drawing state is only reachable between onPreDraw and
 * onPostDraw.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import com.eclipsesource.v8.V8
import com.syvonix.lib.applet.graphics.path.ArcPath
import com.syvonix.lib.applet.graphics.context.ContextAttributes
import com.syvonix.lib.applet.modules.ext.dp2pixels
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.components.canvas.ICanvas
import com.syvonix.lib.applet.page.components.canvas.ICanvasContext
import com.syvonix.lib.applet.page.components.canvas._2d.step.DrawStep
import com.syvonix.lib.applet.page.components.canvas._2d.step.OnDrawAction
import com.syvonix.lib.applet.page.components.canvas._2d.step.OnDrawActionAdapter
import com.syvonix.lib.applet.page.components.canvas._2d.step.OnDrawActionFactory
import com.syvonix.lib.applet.utils.AsyncTaskRunner
import com.syvonix.lib.applet.utils.MainHandler
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Stack
import org.json.JSONArray

/**
 * Only onDraw draws to a canvas; every other public method builds or replays steps, or reads and
 * writes bitmaps.
 */
open class Canvas2DContext(override val iCanvas: ICanvas) : ICanvasContext {

    companion object {
        private const val TAG = "Canvas2DContext"

        @JvmField
        internal val LINE_CAPS = arrayOf("butt", "round", "square")

        @JvmField
        internal val LINE_JOINS = arrayOf("miter", "round", "bevel")

        @JvmField
        internal val TEXT_ALIGNS = arrayOf("start", "end", "left", "center", "right")

    }

    /**
     * Each factory map is built on first use by calling the object returned from its constructor
     * with the context. This keeps the maps from being built while the context is still being
     * constructed.
     */
    private val paintFactoryMap: Map<String, OnDrawActionFactory> by lazy { PaintFactoryMap(this)() }
    private val pathFactoryMap: Map<String, OnDrawActionFactory> by lazy { PathFactoryMap(this)() }
    private val canvasFactoryMap: Map<String, OnDrawActionFactory> by lazy { CanvasFactoryMap(this)() }

    /**
     * Merges the three maps in order, so a method name present in more than one map resolves to
     * the canvas map's factory, then the path map's.
     */
    private val actionFactoryMap by lazy {
        hashMapOf<String, OnDrawActionFactory>().apply {
            putAll(paintFactoryMap)
            putAll(pathFactoryMap)
            putAll(canvasFactoryMap)
        }
    }

    /**
     * The single paint that lastPaint() returns, so every step created here draws with this same
     * object. onPreDraw resets it at the start of each frame.
     */
    private val defaultPaint = MyPaint()
    /**
     * The most recent parsed step named "setSize". performDraw puts it at the front of new batches
     * in place of a fresh SizeInit step.
     */
    private var workingSizeStep: DrawStep? = null
    /**
     * Steps drawn in the last frame, replayed when onDraw runs with no pending steps.
     */
    private val backupSteps = ArrayList<DrawStep>()
    /**
     * Copy of the last non-empty batch. With waitContextReady, or with an empty batch, new steps
     * are appended to it or it is replayed.
     */
    private val cachedSteps = ArrayList<DrawStep>()
    /**
     * Steps waiting for the next onDraw, which empties this list after drawing it.
     */
    private val allSteps = ArrayList<DrawStep>()
    private val thePath = ArcPath()

    internal val onDrawStates = OnDrawStates()
    internal val savedPaints = Stack<MyPaint>()

    private var initSaveCount = 0
    private var lastPaint: MyPaint? = null

    /**
     * Builds a step whose extra is the clip path while isClipping is set, otherwise the main path.
     * newStep creates the step at once, so the path is chosen when the command is parsed, not when
     * it is drawn.
     */
    internal fun thePath(block: (Canvas, MyPaint, ArcPath) -> Unit): DrawStep {
        return CreateExtraAction.builder { if (isClipping) clipPath else thePath }
            .onDraw(block)
            .createStep(this)
    }

    /**
     * Same as the single-argument form, but hands a fixed params value to the draw block with the
     * chosen path.
     */
    internal fun <T> thePath(params: T, block: (Canvas, MyPaint, ArcPath, T) -> Unit): DrawStep {
        return CreateExtraAction.builder { Pair(if (isClipping) clipPath else thePath, params) }
            .onDraw { canvas, paint, pair ->
                val (path, extra) = pair
                block.invoke(canvas, paint, path, extra)
            }
            .createStep(this)
    }

    /**
     * Here onGetParams is called once, when the step is created. Its result is stored with the
     * chosen path and passed to every draw.
     */
    internal fun <T> thePath(onGetParams: () -> T, onDraw: (Canvas, MyPaint, ArcPath, T) -> Unit): DrawStep {
        return CreateExtraAction.builder {
            Pair(
                if (isClipping) clipPath else thePath,
                onGetParams.invoke()
            )
        }
            .onDraw { canvas, paint, pair ->
                val (path, extra) = pair
                onDraw.invoke(canvas, paint, path, extra)
            }
            .createStep(this)
    }

    /**
     * Always returns defaultPaint, so newStep, measureText and all steps share one paint.
     */
    private fun lastPaint(): MyPaint {
        return defaultPaint
    }

    /**
     * Wraps a lambda as an OnDrawActionFactory so the factory maps can be filled with plain
     * lambdas.
     */
    internal fun factory(block: (actionMethod: String, actionData: JSONArray) -> DrawStep): OnDrawActionFactory {
        return object : OnDrawActionFactory {
            override fun create(actionMethod: String, actionData: JSONArray): DrawStep {
                return block.invoke(actionMethod, actionData)
            }
        }
    }

    internal var xScale = 1f
    internal var yScale = 1f
    internal val clipPath = ArcPath()
    internal var isClipping = false
    internal var clipSaveCount = -1


    /**
     * Linear scan by step name; returns false for an empty list.
     */
    internal fun hasAction(steps: List<DrawStep>, name: String): Boolean {
        steps.forEach {
            if (it.name == name) {
                return true
            }
        }
        return false
    }

    internal fun newStep(onDrawAction: OnDrawAction): DrawStep {
        val lastPaint = lastPaint()
        return newStep(lastPaint, onDrawAction)
    }

    /**
     * Calls onCreate at once, so a step's extra objects exist before the step is returned. It also
     * records the paint in the lastPaint field.
     */
    private fun newStep(lastPaint: MyPaint, onDrawAction: OnDrawAction): DrawStep {
        val step = DrawStepWrapper(onDrawAction, lastPaint)
        step.onCreate()
        this.lastPaint = lastPaint
        return step
    }

    /**
     * Helpers that wrap a draw, prepare or create lambda as an action whose other callbacks do
     * nothing.
     */
    internal fun onDrawOnly(draw: (Canvas, MyPaint) -> Unit): DrawStep {
        return newStep(object : OnDrawAction {
            override fun onCreate(paint: MyPaint) {}

            override fun onDraw(canvas: Canvas, paint: MyPaint) {
                draw.invoke(canvas, paint)
            }

            override fun onPrepare(paint: MyPaint) {}

            override fun onRecycle() {}
        })
    }

    private fun onPrepareAndDraw(
        prepare: (MyPaint) -> Unit,
        draw: (Canvas, MyPaint) -> Unit
    ): DrawStep {
        return newStep(object : OnDrawAction {
            override fun onCreate(paint: MyPaint) {}

            override fun onDraw(canvas: Canvas, paint: MyPaint) {
                draw.invoke(canvas, paint)
            }

            override fun onPrepare(paint: MyPaint) {
                prepare.invoke(paint)
            }

            override fun onRecycle() {}
        })
    }

    private fun onPrepareOnly(prepare: (MyPaint) -> Unit): DrawStep {
        return newStep(object : OnDrawAction {
            override fun onCreate(paint: MyPaint) {}

            override fun onDraw(canvas: Canvas, paint: MyPaint) {}

            override fun onPrepare(paint: MyPaint) {
                prepare.invoke(paint)
            }

            override fun onRecycle() {}
        })
    }

    private fun onCreateOnly(onCreate: (MyPaint) -> Unit): DrawStep {
        return newStep(object : OnDrawAction {
            override fun onCreate(paint: MyPaint) {
                onCreate.invoke(paint)
            }

            override fun onDraw(canvas: Canvas, paint: MyPaint) {}

            override fun onPrepare(paint: MyPaint) {}

            override fun onRecycle() {}
        })
    }

    /**
     * Holds a mutable size that onPrepare fills and onDraw reads. The size starts at 0×0, so
     * onDraw must not run before onPrepare, or the float division gives Infinity.
     */
    abstract class SizeChangeAction : OnDrawAction {

        private var size = SizeF(0F, 0F)

        abstract fun onDraw(canvas: Canvas, paint: MyPaint, size: SizeF)

        abstract fun onPrepare(paint: MyPaint, size: SizeF)

        override fun onCreate(paint: MyPaint) {}

        final override fun onDraw(canvas: Canvas, paint: MyPaint) {
            onDraw(canvas, paint, size)
        }

        final override fun onPrepare(paint: MyPaint) {
            onPrepare(paint, size)
        }

        override fun onRecycle() {}
    }

    /**
     * An action that creates an extra object once on create, hands it to every callback
     * and drops it on recycle.
     */
    abstract class CreateExtraAction<T> : OnDrawAction {

        /**
         * Set in onCreate and cleared in onRecycle. onDraw and onPrepare use !!, so they throw if
         * called before onCreate or after onRecycle.
         */
        private var t: T? = null

        companion object {
            fun <T> builder(createExtra: () -> T): Builder<T> {
                return Builder(createExtra)
            }
        }

        final override fun onCreate(paint: MyPaint) {
            val t = onCreateExtra().also {
                this.t = it
            }
            onCreate(paint, t!!)
        }

        open fun onCreate(paint: MyPaint, t: T) {

        }

        abstract fun onCreateExtra(): T

        final override fun onDraw(canvas: Canvas, paint: MyPaint) {
            onDraw(canvas, paint, t!!)
        }

        open fun onDraw(canvas: Canvas, paint: MyPaint, t: T) {

        }

        final override fun onPrepare(paint: MyPaint) {
            onPrepare(paint, t!!)
        }

        open fun onPrepare(paint: MyPaint, t: T) {

        }

        /**
         * Null-safe, so recycling twice calls onRecycle(t) only once. This matters when release
         * finds the same step in several lists.
         */
        final override fun onRecycle() {
            t?.also {
                onRecycle(it)
            }
            t = null
        }

        open fun onRecycle(t: T) {

        }

        /**
         * Collects optional callbacks and builds an action from them. onCreate and onPrepare are
         * cleared after their first call and so run once. onDraw runs on every draw until recycle
         * clears it.
         */
        class Builder<T>(extraCreatorBlock: () -> T) {

            private var onCreate: ((paint: MyPaint, t: T) -> Unit)? = null
            private var onDraw: ((Canvas, MyPaint, T) -> Unit)? = null
            private var onPrepare: ((MyPaint, T) -> Unit)? = null
            private var onRecycle: ((T) -> Unit)? = null
            private var t: T? = null
            /**
             * Cleared after its first call, so each builder's action can create its extra only
             * once; a second onCreateExtra would fail on the null creator.
             */
            private var extraCreator: (() -> T)? = extraCreatorBlock

            fun build(): CreateExtraAction<T> {
                return object : CreateExtraAction<T>() {

                    override fun onCreate(paint: MyPaint, t: T) {
                        this@Builder.onCreate?.invoke(paint, t)
                        this@Builder.onCreate = null
                    }

                    override fun onCreateExtra(): T {
                        return this@Builder.extraCreator!!.invoke().also {
                            this@Builder.extraCreator = null
                        }
                    }

                    override fun onDraw(canvas: Canvas, paint: MyPaint, t: T) {
                        this@Builder.onDraw?.invoke(canvas, paint, t)
                    }

                    override fun onPrepare(paint: MyPaint, t: T) {
                        this@Builder.onPrepare?.invoke(paint, t)
                        this@Builder.onPrepare = null
                    }

                    override fun onRecycle(t: T) {
                        this@Builder.onDraw = null
                        this@Builder.onRecycle?.invoke(t)
                        this@Builder.onRecycle = null
                    }

                }
            }

            /**
             * Builds the action and wraps it through newStep, which runs onCreate and so calls the
             * extra creator right away.
             */
            fun createStep(context: Canvas2DContext): DrawStep {
                return context.newStep(build())
            }

            fun onCreate(block: (paint: MyPaint, t: T) -> Unit): Builder<T> {
                this.onCreate = block
                return this
            }

            fun onDraw(block: (Canvas, MyPaint, T) -> Unit): Builder<T> {
                this.onDraw = block
                return this
            }

            fun onPrepare(block: (MyPaint, T) -> Unit): Builder<T> {
                this.onPrepare = block
                return this
            }

            fun onRecycle(block: (t: T) -> Unit): Builder<T> {
                this.onRecycle = block
                return this
            }
        }
    }

    /**
     * Fallback for method names with no factory. Each lifecycle call only logs the method and
     * data, so an unknown command never stops the batch.
     */
    class UnsupportedAction(private val method: String, private val data: JSONArray) : OnDrawActionAdapter() {

        override fun onCreate(paint: MyPaint) {
            FLog.e(TAG, "onCreate - Not supported action(method=$method, data=$data)")
        }

        override fun onDraw(canvas: Canvas, paint: MyPaint) {
            FLog.e(TAG, "onDraw - Not supported action(method=$method, data=$data)")
        }

        override fun onPrepare(paint: MyPaint) {
            FLog.e(TAG, "onPrepare - Not supported action(method=$method, data=$data)")
        }

        override fun onRecycle() {
            FLog.e(TAG, "onRecycle - Not supported action(method=$method, data=$data)")
        }
    }

    /**
     * Mutable so SizeChangeAction can reuse one instance across prepares.
     */
    class SizeF(var width: Float, var height: Float) {

        fun setSize(width: Float, height: Float) {
            this.width = width
            this.height = height
        }
    }

    /**
     * Each element must be an object with a string "method" and an array "data". org.json's
     * getString and getJSONArray throw JSONException when either is missing or has the wrong type.
     * Unknown methods become UnsupportedAction steps, so the result has one step per input
     * element, in order.
     */
    internal fun parse(jsonArray: JSONArray): List<DrawStep> {
        val size = jsonArray.length()
        val steps = ArrayList<DrawStep>(size)
        for (i in 0 until size) {
            jsonArray.getJSONObject(i).also {
                val actionMethod = it.getString("method")
                val actionData = it.getJSONArray("data")
                val factory = actionFactoryMap[actionMethod]
                val step = factory?.create(actionMethod, actionData)
                    ?: newStep(UnsupportedAction(actionMethod, actionData))
                steps.add(step)
            }
        }
        return steps
    }

    /**
     * waitContextReady true appends the new steps to the cached ones without a size step.
     * Otherwise an empty batch replays the cache, and a non-empty batch replaces it, headed by the
     * remembered setSize step or a new SizeInit step.
     */
    private fun performDraw(actions: List<DrawStep>, waitContextReady: Boolean) {
        allSteps.clear()
        if (waitContextReady) {
            allSteps.addAll(cachedSteps)
            allSteps.addAll(actions)
        } else {
            if (actions.isEmpty()) {
                allSteps.addAll(cachedSteps)
            } else {
                allSteps.addAll(actions)
                val step = workingSizeStep
                // Only a new SizeInit step is prepared here, because the loop below prepares only
                // the steps in actions.
                if (step == null) {
                    // Scales drawing from the logical canvas size to the pixel size of the canvas
                    val newStep = newStep(
                        object : SizeChangeAction() {

                            // Maps the logical size onto the pixel size. For example, a 720 px
                            // wide canvas with a logical width of 180 gives xScale 4, and every
                            // later step is drawn scaled by 4.
                            override fun onDraw(canvas: Canvas, paint: MyPaint, size: SizeF) {
                                xScale = 1.0f * canvas.width / size.width
                                yScale = 1.0f * canvas.height / size.height
                                canvas.scale(xScale, yScale)
                            }

                            // Divides the widthDp and heightDp values by display density. With
                            // widthDp 360 and density 2, the logical width becomes 180.
                            override fun onPrepare(paint: MyPaint, size: SizeF) {
                                val displayMetrics = iCanvas.getContext().resources.displayMetrics
                                val scale = displayMetrics.density
                                val width = 1.0f * iCanvas.widthDp / scale
                                val height = 1.0f * iCanvas.heightDp / scale
                                size.setSize(width, height)
                            }

                        }
                    )
                    newStep.name = "SizeInit"
                    allSteps.add(0, newStep)
                    newStep.onPrepare()
                } else {
                    allSteps.add(0, step)
                }
            }
        }
        // Cached steps are not prepared again; only the steps of this batch get onPrepare. A step
        // named "setSize" is remembered for the size slot of later batches.
        if (allSteps.isNotEmpty()) {
            cachedSteps.clear()
            cachedSteps.addAll(allSteps)
            actions.forEach {
                it.onPrepare()
                if ("setSize" == it.name) {
                    workingSizeStep = it
                }
            }
            invalidate()
        }
    }

    /**
     * Resets the scale factors and the shared paint each frame, so values from the previous frame
     * do not carry over. Opening isDrawing makes OnDrawStates' fields usable for the steps.
     */
    private fun onPreDraw() {
        xScale = 1f
        yScale = 1f
        defaultPaint.reset()
        onDrawStates.isDrawing = true
    }

    private fun onPostDraw() {
        onDrawStates.isDrawing = false
    }

    override val canvasType: ICanvasContext.Type
        get() {
            return ICanvasContext.Type.TWO_D
        }

    /**
     * Returns a fresh default ContextAttributes on each call, and the context is never reported
     * lost.
     */
    override fun getContextAttributes(): ContextAttributes {
        return ContextAttributes()
    }

    override fun isContextLost(): Boolean {
        return false
    }

    override fun initV8Runtime(v8: V8) {

    }

    fun onSizeChanged(width: Int, height: Int) {

    }

    /**
     * Stores the square that bounds a circle. For x 50, y 50 and radius 10, the rect is (40, 40,
     * 60, 60).
     */
    internal class Arc(x: Float, y: Float, radius: Float, val startDegrees: Float, val sweepDegrees: Float) {

        val rect: RectF = RectF(x - radius, y - radius, x + radius, y + radius)

    }
    internal data class ArcTo(val x1: Float, val y1: Float, val x2: Float, val y2: Float,
                              val radius: Float)
    internal data class To(val x: Float, val y: Float)
    /**
     * Converts left/top/width/height into left/top/right/bottom. For (10, 20, 30, 40), the rect is
     * (10, 20, 40, 60).
     */
    internal class Rect(left: Float, top: Float, width: Float, height: Float) {

        val rect: RectF = RectF(
            left,
            top,
            width + left,
            height + top
        )

    }
    internal data class ShadowLayer(val radius: Float,
                                    val dx: Float,
                                    val dy: Float,
                                    val shadowColor: Int)

    internal data class Text(val text: String, val x: Float, val y: Float, val maxWidth: Float)

    internal data class BezierCurveTo(val cp1x: Float, val cp1y: Float,
                                      val cp2x: Float, val cp2y: Float,
                                      val x: Float, val y: Float)

    internal data class QuadraticCurveTo(val cpx: Float,
                                         val cpy: Float,
                                         val x: Float,
                                         val y: Float)

    internal data class Transform(val scaleX: Float,
                                  val scaleY: Float,
                                  val skewX: Float,
                                  val skewY: Float,
                                  val translateX: Float,
                                  val translateY: Float,
                                  val matrix: Matrix)

    /**
     * Transform values of one canvas state, with cached matrices built from them on each access.
     */
    class State(val scaleX: Float, val scaleY: Float, val skewX: Float, val skewY: Float,
                val translateX: Float, val translateY: Float) {

        private val matrixCache = Matrix()

        /**
         * Scale first, then skew, then translate. Each read resets and returns the same Matrix
         * object, so a caller that holds it across reads sees it overwritten.
         */
        val matrix: Matrix
            get() {
                return matrixCache.apply {
                    reset()
                    postScale(scaleX, scaleY)
                    postSkew(skewX, skewY)
                    postTranslate(translateX, translateY)
                }
            }

        private val balanceMatrixCache = Matrix()

        // Inverse of the state's transform
        val balanceMatrix: Matrix
            get() {
                // Negates skew and translation and inverts scale. The translation is divided by
                // the scale, so a translateX of 20 at scaleX 2 becomes -10.
                return balanceMatrixCache.apply {
                    reset()
                    postScale(1 / scaleX, 1 / scaleY)
                    postSkew(-skewX, -skewY)
                    postTranslate(-translateX / scaleX, -translateY / scaleY)
                }
            }
    }

    /**
     * Per-frame state for steps. saveCountStack and lastState throw IllegalStateException unless
     * isDrawing is true, which holds only between onPreDraw and onPostDraw.
     */
    class OnDrawStates {

        var isDrawing: Boolean = false

        private val saveCountStackReal: Stack<Int> = Stack()

        val saveCountStack: Stack<Int>
            get() {
                checkState()
                return saveCountStackReal
            }

        var lastState: State? = null
            get() {
                checkState()
                return field
            }
            set(value) {
                checkState()
                field = value
            }

        private fun checkState() {
            if (!isDrawing) {
                throw IllegalStateException("All fields are only accessible during drawing. Set isDrawing field before use fields.")
            }
        }
    }

    /**
     * Binds one action to the paint it was created with, forwarding each lifecycle call. The name
     * is empty unless a factory or performDraw sets it.
     */
    class DrawStepWrapper(private val action: OnDrawAction,
                          val paint: MyPaint) : DrawStep {

        override var name: String = ""

        override fun onCreate() {
            action.onCreate(paint)
        }

        override fun onDraw(canvas: Canvas) {
            action.onDraw(canvas, paint)
        }

        override fun onPrepare() {
            action.onPrepare(paint)
        }

        override fun onRecycle() {
            action.onRecycle()
        }
    }

    /**
     * Moves each pixel's alpha byte from last to first. For example, bytes 10, 20, 30, 255 become
     * 255, 10, 20, 30. The size must be a multiple of 4, or it throws IllegalArgumentException.
     */
    private fun rgba2argb(rgba: ByteArray): ByteArray {
        if (rgba.size % 4 != 0) {
            throw IllegalArgumentException("Illegal argument argb, size must be times of 4")
        }
        val argb = ByteArray(rgba.size)
        var i = 0
        while (i < rgba.size) {
            val r = rgba[i]
            val g = rgba[i + 1]
            val b = rgba[i + 2]
            val a = rgba[i + 3]

            argb[i] = a
            argb[i + 1] = r
            argb[i + 2] = g
            argb[i + 3] = b
            i += 4
        }
        return argb
    }

    /**
     * Reverse of rgba2argb: alpha moves from first to last, with the same multiple-of-4 rule.
     */
    private fun argb2rgba(argb: ByteArray): ByteArray {
        if (argb.size % 4 != 0) {
            throw IllegalArgumentException("Illegal argument argb, size must be times of 4")
        }
        val rgba = ByteArray(argb.size)
        var i = 0
        while (i < argb.size) {
            val a = argb[i]
            val r = argb[i + 1]
            val g = argb[i + 2]
            val b = argb[i + 3]

            rgba[i] = r
            rgba[i + 1] = g
            rgba[i + 2] = b
            rgba[i + 3] = a
            i += 4
        }
        return rgba
    }

    class ImageData(val bytes: ByteArray,
                    val width: Int,
                    val height: Int)

    /**
     * ByteBuffer is big-endian by default, so each ARGB int is written as A, R, G, B bytes, and
     * argb2rgba then reorders them to R, G, B, A. The result holds width × height × 4 bytes.
     */
    fun bitmap2RgbaBytes(bitmap: Bitmap): ByteArray {
        val width = bitmap.width
        val height = bitmap.height
        val colors = IntArray(width * height)
        bitmap.getPixels(colors, 0, width, 0, 0, width, height)
        val byteBuffer = ByteBuffer.allocate(width * height * 4)
        val intBuffer = byteBuffer.asIntBuffer()
        intBuffer.put(colors)
        val bytes = byteBuffer.array()
        return argb2rgba(bytes)
    }

    /**
     * Clamps the request to the canvas pixel size. On a 300 px wide canvas, sx 250 with sw 100
     * gives width 50. The bitmap is scaled back by xScale and yScale to logical units before
     * cropping, and the crop is clamped again to the scaled size.
     */
    fun getImageData(sx: Int, sy: Int, sw: Int, sh: Int): ImageData {
        val canvasWidth = iCanvas.widthDp.dp2pixels(context)
        val canvasHeight = iCanvas.heightDp.dp2pixels(context)
        val width = minOf(canvasWidth - sx, sw)
        val height = minOf(canvasHeight - sy, sh)
        val origin = iCanvas.bitmap
        val scaled = Bitmap.createScaledBitmap(
            origin,
            (origin.width / xScale).toInt(),
            (origin.height / yScale).toInt(),
            true
        )
        val bitmap = Bitmap.createBitmap(
            scaled,
            sx,
            sy,
            minOf(width, scaled.width - sx),
            minOf(height, scaled.height - sy)
        )
        val rgbaBytes = bitmap2RgbaBytes(bitmap)
        origin.recycle()
        scaled.recycle()
        bitmap.recycle()
        // Only the width and height of the cropped bitmap are read here; its pixels were already
        // copied into rgbaBytes.
        return ImageData(rgbaBytes, bitmap.width, bitmap.height)
    }

    fun putImageData(
        rgbaBytes: ByteArray,
        imageWidth: Int,
        imageHeight: Int,
        dirtyX: Float,
        dirtyY: Float,
        dirtyX1: Int,
        dirtyY1: Int,
        dirtyWidth: Int,
        dirtyHeight: Int
    ) {
        // The source rect is the dirty region clamped to the image, placed at dirtyX + dirtyX1.
        // With dirtyX 10, dirtyX1 5, dirtyWidth 20 and imageWidth 22, src spans 5 to 22 (width 17)
        // and dst spans 15 to 32.
        val src = android.graphics.Rect(
            dirtyX1,
            dirtyY1,
            minOf(dirtyX1 + dirtyWidth, imageWidth),
            minOf(dirtyY1 + dirtyHeight, imageHeight)
        )
        val width = src.width()
        val height = src.height()
        val left = dirtyX + dirtyX1
        val top = dirtyY + dirtyY1
        val dst = RectF(
            left,
            top,
            left + width,
            top + height
        )
        // The bitmap is built when the step is created, not on each draw. The bytes are converted
        // to ARGB and read as big-endian ints to match ARGB_8888 pixel ints.
        val newStep = CreateExtraAction.builder {
            val buffer = ByteBuffer.wrap(rgba2argb(rgbaBytes)).order(ByteOrder.BIG_ENDIAN).asIntBuffer()
            val newIntArray = IntArray(rgbaBytes.size / 4)
            buffer[newIntArray]
            Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888)
                .apply {
                    setPixels(
                        newIntArray,
                        0,
                        imageWidth,
                        0,
                        0,
                        imageWidth,
                        imageHeight
                    )
                }
        }
            .onDraw { canvas, paint, bitmap ->
                if (clipSaveCount > initSaveCount) {
                    // When a clip save is recorded above the frame's initial save, the canvas is
                    // restored to that count before the image is drawn.
                    canvas.restoreToCount(clipSaveCount)
                }
                canvas.drawBitmap(bitmap, src, dst, paint.toImagePaint())
            }
            .onRecycle {
                it.recycle()
            }
            .createStep(this)
        // Passing true appends this step to the cached steps, so earlier content is replayed under
        // it without a new size step.
        performDraw(listOf(newStep), true)
    }

    open fun canvasToTempFilePath(
        tempDir: File,
        x: Float,
        y: Float,
        width: Float,
        height: Float,
        destWidth: Int,
        destHeight: Int,
        fileType: String,
        quality: Float,
        onSuccess: (File) -> Unit,
        onFail: (Throwable) -> Unit
        ) {
        // Unknown MIME types fall back to PNG encoding.
        val format = when (fileType) {
            "image/png" -> Bitmap.CompressFormat.PNG
            "image/jpeg" -> Bitmap.CompressFormat.JPEG
            "image/webp" -> Bitmap.CompressFormat.WEBP
            else -> Bitmap.CompressFormat.PNG
        }
        // The request comes in logical units and is scaled by the last frame's factors into
        // pixels. For example, x 10 at xScale 2 gives sx 20.
        val sx = (x * xScale).toInt()
        val sy = (y * yScale).toInt()
        val sw = (width * xScale).toInt()
        val sh = (height * yScale).toInt()
        // -1 for either destination dimension means to keep the scaled source size.
        val dw = if (destWidth == -1) {
            sw
        } else {
            destWidth
        }
        val dh = if (destHeight == -1) {
            sh
        } else {
            destHeight
        }
        // Converts a 0–1 quality to a percentage clamped to 0–100. For example, 0.92 gives 92, and
        // 1.5 gives 100.
        val qualityPercent = maxOf(0, minOf((quality * 100).toInt(), 100))
        val rendered = Bitmap.createBitmap(
            iCanvas.widthDp.dp2pixels(context),
            iCanvas.heightDp.dp2pixels(context),
            Bitmap.Config.ARGB_8888
        ).also {
            val canvas = Canvas(it)
            canvas.save()
            // Renders through the normal onDraw, which has the same effect on allSteps and
            // backupSteps as a screen frame. If MainHandler is not ready, onDraw returns early and
            // the bitmap stays blank.
            onDraw(canvas)
            canvas.restore()
        }
        AsyncTaskRunner.create {
            val scaled = Bitmap.createBitmap(
                maxOf(1, dw),
                maxOf(1, dh),
                Bitmap.Config.ARGB_8888
            ).also {
                val canvas = Canvas(it)
                // Scales by dw/sw, so drawing into a rect of sw × sh fills dw × dh. For example,
                // sw 200 with dw 100 gives a scale of 0.5 and a 100 px wide result. The output
                // bitmap is kept at least 1×1.
                canvas.scale(dw / sw.toFloat(), dh / sh.toFloat(), 0f, 0f)
                val srcRect = android.graphics.Rect(sx, sy, sx + sw, sy + sh)
                val dstRect = android.graphics.Rect(0, 0, sw, sh)
                canvas.drawBitmap(rendered, srcRect, dstRect, null)
            }
            // The file is named with the current time and takes its extension from the text after
            // "image/" ("image/jpeg" gives ".jpeg"), or "png" when there is no "image/" prefix.
            val file = File(
                tempDir,
                "${System.currentTimeMillis()}.${
                    fileType.substringAfter(
                        "image/",
                        "png"
                    )
                }"
            )
            val fos = file.outputStream()
            try {
                scaled.compress(format, qualityPercent, fos)
                fos.flush()
            } finally {
                fos.close()
                rendered.recycle()
                scaled.recycle()
            }
            file
        }
            .onSuccess {
                onSuccess(it)
            }
            .onFail {
                onFail(it)
            }
            .execute()
    }


    fun invalidate() {
        iCanvas.renderer()
    }

    /**
     * Measures with the shared defaultPaint, so the result follows whatever font settings the
     * steps last left on it.
     */
    fun measureText(text: String): Float {
        return lastPaint().measureText(text)
    }

    fun newDrawEvent(actions: JSONArray, waitContextReady: Boolean) {
        performDraw(parse(actions), waitContextReady)
    }

    /**
     * Draws the pending steps once and moves them to backupSteps. A frame with nothing pending
     * replays backupSteps, so redraws without a new event keep the picture. Restoring to
     * initSaveCount removes any saves the steps left open.
     */
    fun onDraw(canvas: Canvas) {
        if (!MainHandler.isReady) return
        onPreDraw()
        initSaveCount = canvas.save()
        if (allSteps.isNotEmpty()) {
            allSteps.forEach {
                it.onDraw(canvas)
            }
            backupSteps.clear()
            backupSteps.addAll(allSteps)
            allSteps.clear()
        }
        else if (backupSteps.isNotEmpty()) {
            backupSteps.forEach {
                it.onDraw(canvas)
            }
        }
        canvas.restoreToCount(initSaveCount)
        onPostDraw()
    }

    /**
     * Recycles every step in all three lists. A step held in more than one list gets onRecycle
     * more than once, which CreateExtraAction steps tolerate.
     */
    fun release() {
        listOf(backupSteps,
            cachedSteps,
            allSteps).forEach {
            it.forEach {
                it.onRecycle()
            }
            it.clear()
        }
        savedPaints.clear()
    }

    /**
     * Read from iCanvas on every access rather than stored.
     */
    val context: Context
        get() = iCanvas.getContext()

}
