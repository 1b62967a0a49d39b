/*
 * Turns JSON draw commands into Android canvas operations for a web-style 2D context. drawActions
 * takes an "actions" array, and runActions looks each "method" up in actions2dMap and builds a
 * fresh DrawAction for it. Each DrawAction is wrapped in an ActionRunner that caches the parsed
 * value, then executed against canvas.canvasContext. Runners from batches sent with reserve go
 * into persistentActions and are replayed after a clear at the start of later batches; the others
 * go into transientActions, which replayTransientActions can redraw. Each batch is also forwarded
 * to a lazily made OffscreenCanvas, from which getImageData reads pixels, while the CanvasContext
 * overrides forward to a CanvasPainter2D.
 */
package com.syvonix.lib.applet.canvas

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.RectF
import android.os.Looper
import com.syvonix.lib.applet.appletdir.AppletTempDirProvider
import com.syvonix.lib.applet.canvas.element.CanvasElement
import com.syvonix.lib.applet.canvas.element.shader.CanvasLinearGradient
import com.syvonix.lib.applet.canvas.element.shader.CanvasPattern
import com.syvonix.lib.applet.canvas.element.shader.CanvasRadialGradient
import com.syvonix.lib.applet.canvas.element.shader.CanvasShader
import com.syvonix.lib.applet.canvas.text.FontDelegate
import com.syvonix.lib.applet.canvas.text.FontState
import com.syvonix.lib.applet.canvas.text.PaintStyle
import com.syvonix.lib.applet.canvas.text.TextMetrics
import com.syvonix.lib.applet.canvas.image.BitmapPixels
import com.syvonix.lib.applet.canvas.image.PixelSource
import com.syvonix.lib.applet.canvas.offscreen.OffscreenCanvas
import com.syvonix.lib.applet.canvas2.CanvasPainter2D
import com.syvonix.lib.applet.config.AppConfig
import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.ext.containsString
import com.syvonix.lib.applet.modules.ext.findActivity
import com.syvonix.lib.applet.modules.ext.isFinFileUrl
import com.syvonix.lib.applet.modules.ext.orZero
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.MD5Utils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.net.URL
import java.util.ArrayList
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

open class WebCanvasContext2D(private val canvas: CanvasElement) : CanvasContext {
    /**
     * Created only by getOrCreateShadowCanvas when canvas.screenType is 0, and null otherwise.
     * drawActions mirrors every batch onto it and getImageData reads from it, so it has to receive
     * the same commands as the visible canvas.
     */
    private var shadowCanvas: OffscreenCanvas? = null
    /**
     * Target of the CanvasContext overrides below; all of them except drawActions and getImageData
     * pass their arguments to it unchanged.
     */
    private val canvasDelegate = CanvasPainter2D(canvas)

    // Actions kept across draws (reserve = true) and replayed before each new draw
    private val persistentActions = ArrayList<ActionRunner<*>>()
    /**
     * Runners from the latest batch sent without reserve. runActions empties it at the start of
     * every non-empty batch, reserve or not, so it never holds more than one batch;
     * replayTransientActions redraws it.
     */
    private val transientActions = ArrayList<ActionRunner<*>>()

    /**
     * Parsed form of a setShadow command: two offsets, a blur and a packed ARGB color, applied
     * later through four separate shadow setters.
     */
    data class ShadowBlur(
        val offsetX: Float = 0f,
        val offsetY: Float = 0f,
        val blur: Float = 0f,
        val color: Int = 0
    ) {
        override fun toString(): String {
            return "ShadowBlur(offsetX=$offsetX, offsetY=$offsetY, blur=$blur, color=$color)"
        }
    }

    /**
     * Parsed form of a putImageData command. The parser always sets the dirty rectangle to 0, 0,
     * width, height, so the whole decoded bitmap is handed on.
     */
    data class ImageDataWrapper(
        val imageData: BitmapPixels, val x: Float, val y: Float,
        val dirtyX: Int, val dirtyY: Int, val dirtyWidth: Int, val dirtyHeight: Int
    ) {
        override fun toString(): String {
            return "ImageDataWrapper(imageData=$imageData, x=$x, y=$y, dirtyX=$dirtyX, dirtyY=$dirtyY, dirtyWidth=$dirtyWidth, dirtyHeight=$dirtyHeight)"
        }
    }

    /**
     * Fallback image of 100x40 pixels used by drawImage and pattern styles when the source file
     * can't be found or downloaded, so parsing still succeeds and the action stays replayable.
     */
    private fun createEmptyImageData(): BitmapPixels {
        val bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)
        return BitmapPixels(bitmap)
    }

    /**
     * Clears the canvas and replays every cached persistent runner, but only when there is at
     * least one; with none, the canvas is left as is. reserve = true also posts the result, while
     * drawActions passes false because it posts after the new batch has run.
     */
    fun flushPersistentActions(reserve: Boolean) {
        if (persistentActions.isNotEmpty()) {
            clearCanvas()
            for (item in persistentActions) {
                item.replay(canvas.canvasContext)
            }
        }
        if (reserve) {
            canvas.unlockAndPost()
        }
    }

    /**
     * Factory for one command name. runActions calls create once per incoming command, so each
     * runner holds its own parsed value instead of sharing one.
     */
    interface ActionDefinition {
        fun create(): DrawAction<*>
    }

    /**
     * Outcome of parsing one command. value is null on failure, which is how execute and replay
     * know not to draw; in this class success is set true only by the success factory and by
     * runActions when at least one command in a batch succeeded.
     */
    class ActionResult<T>(val value: T?, val errorMessage: String?, private val success: Boolean = false) {
        fun isSuccess(): Boolean {
            return success
        }

        companion object {
            fun <T> success(o: T): ActionResult<T> {
                return ActionResult(o, null, true)
            }

            fun <T> failure(errorMsg: String): ActionResult<T> {
                return ActionResult(null, errorMsg, false)
            }

            /**
             * Used by setShadow when every argument is null: it carries no value, so nothing is
             * applied and the shadow settings stay as they were.
             */
            fun <T> empty(): ActionResult<T> {
                return failure("")
            }
        }
    }

    /**
     * Splits a command into two phases: apply turns the JSON arguments into a typed value without
     * touching the canvas, and invoke draws that value. Keeping them apart lets a parsed value be
     * drawn again later without parsing the JSON again.
     */
    interface DrawAction<T> {
        @Throws(JSONException::class)
        fun apply(data: JSONArray): ActionResult<T>

        operator fun invoke(context2D: CanvasContext, value: T)

        /**
         * Any Throwable from apply, JSONException included, is printed and turned into a
         * non-success result carrying its message, so one bad command does not throw out of the
         * batch. invoke runs only when a value was produced; the Unit value of no-argument
         * commands counts as present.
         */
        fun execute(context2D: CanvasContext, data: JSONArray): ActionResult<T> {
            val result: ActionResult<T> = try {
                apply(data)
            } catch (e2: Throwable) {
                e2.printStackTrace()
                ActionResult(null, e2.message)
            }
            result.value?.let {
                invoke(context2D, it)
            }
            return result
        }
    }

    /**
     * Wraps a DrawAction and remembers the result of its last apply. Because the inherited execute
     * calls this apply, every executed runner keeps its parsed value for later replay.
     */
    class ActionRunner<T>(private val drawAction: DrawAction<T>) : DrawAction<T> {
        private var result: ActionResult<T>? = null

        @Throws(JSONException::class)
        override fun apply(data: JSONArray): ActionResult<T> {
            val result = drawAction.apply(data)
            this.result = result
            return result
        }

        override fun invoke(context2D: CanvasContext, value: T) {
            drawAction(context2D, value)
        }

        /**
         * Redraws from the cached value without parsing again, so downloaded and decoded images
         * are reused. A runner whose parse failed, or that was never executed, draws nothing.
         */
        fun replay(context2D: CanvasContext) {
            result?.value?.let {
                invoke(context2D, it)
            }
        }
    }

    /**
     * Creates the offscreen copy only when screenType is 0; for any other type it returns whatever
     * is stored, which is null unless one was made earlier.
     */
    private fun getOrCreateShadowCanvas(): OffscreenCanvas? {
        if (canvas.screenType == 0 && shadowCanvas == null) {
            shadowCanvas = OffscreenCanvas(canvas)
        }
        return shadowCanvas
    }

    /**
     * Arguments of a drawImage command. Unspecified source and destination sizes default to the
     * image's own size; e.g. the three-argument form with the 100x40 fallback image gives sx=0,
     * sy=0, sWidth=100, sHeight=40, dWidth=100, dHeight=40.
     */
    data class DrawImage(
        val image: BitmapPixels?, val sx: Int = 0, val sy: Int = 0,
        val sWidth: Int = image?.width.orZero(), val sHeight: Int = image?.height.orZero(),
        val dx: Int, val dy: Int,
        val dWidth: Int = image?.width.orZero(), val dHeight: Int = image?.height.orZero()
    ) {
        override fun toString(): String {
            return "DrawImage(image=$image, sx=$sx, sy=$sy, sWidth=$sWidth, sHeight=$sHeight, dx=$dx, dy=$dy, dWidth=$dWidth, dHeight=$dHeight)"
        }
    }

    /**
     * Arguments of fillText and strokeText: the string and its anchor point, read from indexes 0,
     * 1 and 2.
     */
    data class TextParams(
        val text: String = "",
        val x: Float = 0f,
        val y: Float = 0f
    ) {
        override fun toString(): String {
            return "Text(text=$text, x=$x, y=$y)"
        }
    }

    /**
     * Two numbers read from indexes 0 and 1, shared by scale, translate, moveTo, lineTo and
     * setSize, where x and y are a factor, an offset, a point or a size.
     */
    data class PointTo(var x: Float = 0f, var y: Float = 0f) {
        override fun toString(): String {
            return "To(x=$x, y=$y)"
        }
    }

    /**
     * Control point then end point, read in that order from indexes 0 to 3.
     */
    data class QuadraticCurveTo(
        val cpx: Float = 0f,
        val cpy: Float = 0f,
        val x: Float = 0f,
        val y: Float = 0f
    ) {
        override fun toString(): String {
            return "QuadraticCurveTo(cpx=$cpx, cpy=$cpy, x=$x, y=$y)"
        }
    }

    /**
     * Two control points then the end point, read from indexes 0 to 5.
     */
    data class BezierCurveTo(
        val cp1x: Float = 0f,
        val cp1y: Float = 0f,
        val cp2x: Float = 0f,
        val cp2y: Float = 0f,
        val x: Float = 0f,
        val y: Float = 0f
    ) {
        override fun toString(): String {
            return "BezierCurveTo(cp1x=$cp1x, cp1y=$cp1y, cp2x=$cp2x, cp2y=$cp2y, x=$x, y=$y)"
        }
    }

    /**
     * Two tangent points and the corner radius, read from indexes 0 to 4.
     */
    data class ArcTo(
        val x1: Float = 0f,
        val y1: Float = 0f,
        val x2: Float = 0f,
        val y2: Float = 0f,
        val radius: Float = 0f
    ) {
        override fun toString(): String {
            return "ArcTo(x1=$x1, y1=$y1, x2=$x2, y2=$y2, radius=$radius)"
        }
    }

    /**
     * Centre, radius, start and end angles and direction, read from indexes 0 to 5; a missing
     * direction gives counterclockwise = false.
     */
    data class Arc(
        val x: Float = 0f,
        val y: Float = 0f,
        val r: Float = 0f,
        val startAngle: Float = 0f,
        val endAngle: Float = 0f,
        val counterclockwise: Boolean = false
    ) {
        override fun toString(): String {
            return "Arc(x=$x, y=$y, r=$r, startAngle=$startAngle, endAngle=$endAngle, counterclockwise=$counterclockwise)"
        }
    }

    /**
     * Canvas transform相关
     */
    private val transformActionsMap: Map<String, ActionDefinition> by lazy {
        // Both matrix commands read six numbers in the order passed to transform and setTransform,
        // and any missing entry becomes 0, so [1, 0, 0, 1] yields [1, 0, 0, 1, 0, 0]. rotate takes
        // one angle; scale and translate take an x, y pair.
        mapOf(
            "transform" to actionOf<FloatArray>(
                { data -> ActionResult.success(FloatArray(6) { data.optDouble(it, 0.0).toFloat() }) },
                { context2D, m -> context2D.transform(m[0], m[1], m[2], m[3], m[4], m[5]) }
            ),
            "setTransform" to actionOf<FloatArray>(
                { data -> ActionResult.success(FloatArray(6) { data.optDouble(it, 0.0).toFloat() }) },
                { context2D, m -> context2D.setTransform(m[0], m[1], m[2], m[3], m[4], m[5]) }
            ),
            "rotate" to floatActionOf { context2D, angle -> context2D.rotate(angle) },
            "scale" to pointActionOf { context2D, point -> context2D.scale(point.x, point.y) },
            "translate" to pointActionOf { context2D, point -> context2D.translate(point.x, point.y) }
        )
    }

    /**
     * 上下文状态和绘画相关
     */
    private val canvasActionsMap: Map<String, ActionDefinition> by lazy {
        // Rectangle commands read x, y, width, height into a RectF and take width and height back
        // from it; e.g. [10, 20, 30, 40] becomes left 10, top 20, right 40, bottom 60, drawn with
        // width 30 and height 40.
        mapOf(
            "fillRect" to rectActionOf { context2D, rect ->
                context2D.fillRect(rect.left, rect.top, rect.width(), rect.height())
            },
            "strokeRect" to rectActionOf { context2D, rect ->
                context2D.strokeRect(rect.left, rect.top, rect.width(), rect.height())
            },
            "clearRect" to rectActionOf { context2D, rect ->
                context2D.clearRect(rect.left, rect.top, rect.width(), rect.height())
            },
            "fillText" to textActionOf { context2D, text -> context2D.fillText(text.text, text.x, text.y) },
            "strokeText" to textActionOf { context2D, text -> context2D.strokeText(text.text, text.x, text.y) },
            "drawImage" to actionOf<DrawImage>(
                object : (JSONArray) -> ActionResult<DrawImage> {
                    // The source is resolved and decoded before the argument count is checked, so
                    // a missing file gives the blank fallback image instead of a failure.
                    override fun invoke(data: JSONArray): ActionResult<DrawImage> {
                        val src = data.optString(0)
                        val file = resolveImageFile(src)
                        val image: BitmapPixels = if (file != null && file.exists()) {
                            val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                            BitmapPixels(bitmap)
                        } else {
                            createEmptyImageData()
                        }

                        // Argument count selects the form: 3 is (src, dx, dy); 5 adds dWidth and
                        // dHeight; 9 is (src, sx, sy, sWidth, sHeight, dx, dy, dWidth, dHeight).
                        // Any other count is a failure, so nothing is drawn or replayed.
                        return when (data.length()) {
                            3 -> ActionResult.success<DrawImage>(
                                DrawImage(
                                    image,
                                    dx = data.optInt(1), dy = data.optInt(2)
                                )
                            )
                            5 -> ActionResult.success<DrawImage>(
                                DrawImage(
                                    image,
                                    dx = data.optInt(1), dy = data.optInt(2),
                                    dWidth = data.optInt(3), dHeight = data.optInt(4)
                                )
                            )
                            9 -> ActionResult.success<DrawImage>(
                                DrawImage(
                                    image,
                                    data.optInt(1), data.optInt(2), data.optInt(3), data.optInt(4),
                                    data.optInt(5), data.optInt(6), data.optInt(7), data.optInt(8)
                                )
                            )
                            else -> ActionResult.failure("drawImage error")
                        }
                    }
                },
                { context2D, drawImage ->
                    drawImage.image?.let {
                        context2D.drawImage(
                            it, drawImage.sx, drawImage.sy, drawImage.sWidth, drawImage.sHeight,
                            drawImage.dx, drawImage.dy, drawImage.dWidth, drawImage.dHeight
                        )
                    }
                }
            ),
            "putImageData" to factoryActionOf {
                object : DrawAction<ImageDataWrapper> {
                    /**
                     * The pixel list is turned into a new bitmap at parse time, so a replay reuses
                     * that bitmap instead of converting the JSON again.
                     */
                    override fun apply(data: JSONArray): ActionResult<ImageDataWrapper> {
                        // data: [RGBA pixels, x, y, width, height]
                        val pixels = data.optJSONArray(0)
                        val width = data.optInt(3)
                        val height = data.optInt(4)
                        // Rejects non-positive sizes and lists shorter than width × height × 4.
                        // The product is taken in Long so a huge width and height can't wrap to a
                        // small value; once it passes, width × height fits in Int because it is at
                        // most a quarter of the list length.
                        if (pixels == null || width <= 0 || height <= 0 ||
                            width.toLong() * height.toLong() * 4L > pixels.length().toLong()
                        ) {
                            return ActionResult.failure("putImageData error")
                        }
                        // Pixel i reads entries 4i to 4i+3 as red, green, blue and alpha, and
                        // Color.argb takes alpha first. E.g. width 2, height 1 with [255,0,0,255,
                        // 0,0,255,128] gives opaque red followed by blue at alpha 128.
                        val colors = IntArray(width * height) {
                            Color.argb(
                                pixels.optInt(it * 4 + 3), pixels.optInt(it * 4),
                                pixels.optInt(it * 4 + 1), pixels.optInt(it * 4 + 2)
                            )
                        }
                        val bitmap = Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888)
                        return ActionResult.success(
                            ImageDataWrapper(
                                BitmapPixels(bitmap),
                                data.optDouble(1, 0.0).toFloat(), data.optDouble(2, 0.0).toFloat(),
                                0, 0, width, height
                            )
                        )
                    }

                    /**
                     * Coordinates were parsed as floats and are truncated to whole pixels here;
                     * the dirty rectangle values follow them in the argument list.
                     */
                    override fun invoke(context2D: CanvasContext, value: ImageDataWrapper) {
                        context2D.putImageData(
                            value.imageData, value.x.toInt(), value.y.toInt(),
                            value.dirtyX, value.dirtyY, value.dirtyWidth, value.dirtyHeight
                        )
                    }
                }
            },
            "save" to noArgActionOf { context2D, _ -> context2D.save() },
            "restore" to noArgActionOf { context2D, _ -> context2D.restore() }
        )
    }

    /**
     * setFontSize sets a copy of the current font with the new size.
     */
    private val paintActionsMap: Map<String, ActionDefinition> by lazy {
        // Colors in these commands are [r, g, b, a] arrays read by parseColor, each part in the
        // 0–255 range Color.argb expects.
        mapOf(
            "setFillStyle" to paintStyleActionOf { context2D, style -> context2D.setFillStyle(style) },
            "setStrokeStyle" to paintStyleActionOf { context2D, style -> context2D.setStrokeStyle(style) },
            "setLineCap" to stringActionOf { context2D, value -> context2D.setLineCap(value) },
            "setLineDash" to actionOf<FontState.LineDash>(
                object : (JSONArray) -> ActionResult<FontState.LineDash> {
                    override fun invoke(data: JSONArray): ActionResult<FontState.LineDash> {
                        // Intervals come from the array at index 0 and the phase from index 1,
                        // which defaults to 0.
                        val intervals = data.optJSONArray(0).parseFloatArray()
                        val phase = data.optDouble(1, 0.0).toFloat()
                        return ActionResult.success<FontState.LineDash>(
                            FontState.LineDash(
                                intervals, phase
                            )
                        )
                    }
                },
                { context2D, lineDash -> context2D.setLineDash(lineDash) }
            ),
            "setLineJoin" to stringActionOf { context2D, value -> context2D.setLineJoin(value) },
            "setLineWidth" to floatActionOf { context2D, value -> context2D.setLineWidth(value) },
            "setShadow" to actionOf<ShadowBlur>(
                object : (JSONArray) -> ActionResult<ShadowBlur> {
                    override fun invoke(data: JSONArray): ActionResult<ShadowBlur> {
                        // An all-null argument list yields an empty result, so the shadow is left
                        // unchanged. Otherwise missing offsets and blur become 0, and a null color
                        // at index 3 becomes opaque black (0xFF000000 in ARGB).
                        return if (data.isAllNull()) {
                            ActionResult.empty()
                        } else ActionResult.success<ShadowBlur>(
                            ShadowBlur(
                                data.optDouble(0, 0.0).toFloat(),
                                data.optDouble(1, 0.0).toFloat(),
                                data.optDouble(2, 0.0).toFloat(),
                                if (data.isNull(3)) 0xFF000000.toInt() else data.optJSONArray(3)
                                    .parseColor()
                            )
                        )
                    }
                },
                { context2D, shadow ->
                    context2D.setShadowOffsetX(shadow.offsetX)
                    context2D.setShadowOffsetY(shadow.offsetY)
                    context2D.setShadowBlur(shadow.blur)
                    context2D.setShadowColor(shadow.color)
                }
            ),
            "setTextAlign" to stringActionOf { context2D, value -> context2D.setTextAlign(value) },
            "setTextBaseline" to stringActionOf { context2D, value -> context2D.setTextBaseline(value) },
            "setGlobalAlpha" to floatActionOf { context2D, value -> context2D.setGlobalAlpha(value) },
            "setGlobalCompositeOperation" to stringActionOf { context2D, value ->
                context2D.setGlobalCompositeOperation(value)
            },
            "setMiterLimit" to floatActionOf { context2D, value -> context2D.setMiterLimit(value) },
            "setFont" to actionOf<FontState.Font>(
                object : (JSONArray) -> ActionResult<FontState.Font> {
                    // The first argument is a font string; FontDelegate parses it and toFont
                    // builds a FontState.Font from it with the canvas's Android context.
                    override fun invoke(it: JSONArray): ActionResult<FontState.Font> {
                        return ActionResult.success<FontState.Font>(
                            FontDelegate.parse(it.optString(0))
                                .toFont(getAndroidContext())
                        )
                    }
                },
                { context2D, font -> context2D.font = font }
            ),
            "setFontSize" to floatActionOf { context2D, size -> context2D.font = context2D.font.withTextSize(size) }
        )
    }

    /**
     * Converts every entry to float; optDouble without a fallback yields NaN for an entry that is
     * not a number.
     */
    private fun JSONArray.parseFloatArray(): FloatArray {
        return FloatArray(length()) {
            this.optDouble(it).toFloat()
        }
    }

    /**
     * True when every entry is null or JSON null, and also for an empty array, since the loop then
     * never runs.
     */
    private fun JSONArray.isAllNull(): Boolean {
        for (i in 0 until length()) {
            if (isNull(i)) continue
            return false
        }
        return true
    }

    /**
     * Reads [r, g, b, a] and packs it as ARGB: [255, 0, 0, 255] is opaque red and [0, 0, 0, 0] is
     * fully transparent.
     */
    private fun JSONArray.parseColor(): Int {
        return Color.argb(
            optInt(3), optInt(0), optInt(1), optInt(2)
        )
    }

    /**
     * 绘画相关
     */
    private val pathActionsMap: Map<String, ActionDefinition> by lazy {
        // beginPath, clip, closePath, fill and stroke take no arguments; the curve and arc
        // commands read their numbers in the same order as the matching CanvasContext method, with
        // missing values as 0.
        mapOf(
            "beginPath" to noArgActionOf { context2D, _ -> context2D.beginPath() },
            "arc" to actionOf<Arc>(
                { data ->
                    ActionResult.success(
                        Arc(
                            data.optDouble(0, 0.0).toFloat(), data.optDouble(1, 0.0).toFloat(),
                            data.optDouble(2, 0.0).toFloat(), data.optDouble(3, 0.0).toFloat(),
                            data.optDouble(4, 0.0).toFloat(), data.optBoolean(5, false)
                        )
                    )
                },
                { context2D, arc ->
                    context2D.arc(arc.x, arc.y, arc.r, arc.startAngle, arc.endAngle, arc.counterclockwise)
                }
            ),
            "arcTo" to actionOf<ArcTo>(
                { data ->
                    ActionResult.success(
                        ArcTo(
                            data.optDouble(0, 0.0).toFloat(), data.optDouble(1, 0.0).toFloat(),
                            data.optDouble(2, 0.0).toFloat(), data.optDouble(3, 0.0).toFloat(),
                            data.optDouble(4, 0.0).toFloat()
                        )
                    )
                },
                { context2D, arcTo -> context2D.arcTo(arcTo.x1, arcTo.y1, arcTo.x2, arcTo.y2, arcTo.radius) }
            ),
            "bezierCurveTo" to actionOf<BezierCurveTo>(
                { data ->
                    ActionResult.success(
                        BezierCurveTo(
                            data.optDouble(0, 0.0).toFloat(), data.optDouble(1, 0.0).toFloat(),
                            data.optDouble(2, 0.0).toFloat(), data.optDouble(3, 0.0).toFloat(),
                            data.optDouble(4, 0.0).toFloat(), data.optDouble(5, 0.0).toFloat()
                        )
                    )
                },
                { context2D, curve ->
                    context2D.bezierCurveTo(curve.cp1x, curve.cp1y, curve.cp2x, curve.cp2y, curve.x, curve.y)
                }
            ),
            "clip" to noArgActionOf { context2D, _ -> context2D.clip() },
            "lineTo" to pointActionOf { context2D, point -> context2D.lineTo(point.x, point.y) },
            "moveTo" to pointActionOf { context2D, point -> context2D.moveTo(point.x, point.y) },
            "quadraticCurveTo" to actionOf<QuadraticCurveTo>(
                { data ->
                    ActionResult.success(
                        QuadraticCurveTo(
                            data.optDouble(0, 0.0).toFloat(), data.optDouble(1, 0.0).toFloat(),
                            data.optDouble(2, 0.0).toFloat(), data.optDouble(3, 0.0).toFloat()
                        )
                    )
                },
                { context2D, curve -> context2D.quadraticCurveTo(curve.cpx, curve.cpy, curve.x, curve.y) }
            ),
            "rect" to rectActionOf { context2D, rect ->
                context2D.rect(rect.left, rect.top, rect.width(), rect.height())
            },
            "closePath" to noArgActionOf { context2D, _ -> context2D.closePath() },
            "fill" to noArgActionOf { context2D, _ -> context2D.fill() },
            "stroke" to noArgActionOf { context2D, _ -> context2D.stroke() }
        )
    }

    /**
     * The single lookup table used by runActions, built once per instance from the four maps.
     * Their names don't overlap, so the order of putAll has no effect now; a later map would
     * override an earlier one on a shared name.
     */
    private val actions2dMap: HashMap<String, ActionDefinition> by lazy {
        val actionMap = HashMap<String, ActionDefinition>()
        actionMap.putAll(transformActionsMap)
        actionMap.putAll(paintActionsMap)
        actionMap.putAll(canvasActionsMap)
        actionMap.putAll(pathActionsMap)
        // setSize ignores the passed context and resizes the canvas element itself. As a runner in
        // a reserve batch it is replayed too, resizing again at the start of every later batch.
        actionMap["setSize"] = pointActionOf { _, o -> canvas.onResize(o.x, o.y) }
        actionMap
    }

    /**
     * Turns an image source from a command into a local file, or null when a download fails. The
     * app config is taken from the hosting activity cast to FinAppHomeActivity, so the canvas has
     * to live in that activity.
     */
    private fun resolveImageFile(src: String): File? {
        val appConfig: AppConfig =
            (canvas.androidContext.findActivity() as FinAppHomeActivity).innerFinAppClient.getAppConfig()
        // Network image URLs are fetched into the applet temp dir. Any other source, including fin
        // file URLs, is resolved through the app config as a local file.
        if (src.startsWith("http://", true) || src.startsWith("https://", true)) {
            // Fetches the image into the given file
            val download: (File) -> File? = { target ->
                URL(src).openStream().use { input ->
                    target.outputStream().use { output -> input.copyTo(output) }
                }
                target
            }
            // Cache name is tmp_ plus the MD5 of the whole URL, so one URL maps to one file and is
            // downloaded only once per temp dir; a URL differing only in its query string gets a
            // file of its own.
            val file = AppletTempDirProvider.createByAppConfig(getAndroidContext(), appConfig)
                .getFileCompat("tmp_" + MD5Utils.md5(src))
            if (!file.exists()) {
                // The download goes to a uniquely named sibling and is renamed into place
                // afterwards, so an interrupted download is never left under the cache name.
                val tmp = File("$file.${UUID.randomUUID()}.tmp")
                try {
                    // On the main thread the download runs on a single-thread executor and is
                    // waited on for at most one second; a timeout throws and lands in the catch
                    // below. Off the main thread it runs inline with no time limit.
                    val downloadTmp = if (Looper.myLooper() == Looper.getMainLooper()) {
                        val executor = Executors.newSingleThreadExecutor()
                        try {
                            executor.submit(Callable {
                                download(tmp)
                            }).get(1L, TimeUnit.SECONDS)
                        } finally {
                            executor.shutdown()
                        }
                    } else {
                        download(tmp)
                    }
                    // If renameTo returns false the cache file is still absent; callers test
                    // exists() and fall back to the blank image.
                    downloadTmp?.renameTo(file)
                } catch (e: Throwable) {
                    // Any failure, timeout included, removes the partial file and reports no
                    // image.
                    e.printStackTrace()
                    tmp.delete()
                    return null
                }
            }
            // Returned whether or not the rename happened; callers check exists() before decoding.
            return file
        }
        return appConfig.getLocalFile(canvas.androidContext, src)
    }

    private fun getAndroidContext(): Context = canvas.androidContext

    /**
     * Each CanvasContext override in this class except drawActions and getImageData passes its
     * arguments straight to canvasDelegate, so drawing state such as save and restore stacking
     * lives there.
     */
    override fun beginPath()
    {
        canvasDelegate.beginPath()
    }

    override var font: FontState.Font
        get() = canvasDelegate.font
        set(value) {
            canvasDelegate.font = value
        }

    override fun closePath()
    {
        canvasDelegate.closePath()
    }

    override fun measureText(text: String): TextMetrics
    {
        return canvasDelegate.measureText(text)
    }

    override fun stroke()
    {
        canvasDelegate.stroke()
    }

    override fun clip()
    {
        canvasDelegate.clip()
    }

    override fun save()
    {
        canvasDelegate.save()
    }

    override fun restore()
    {
        canvasDelegate.restore()
    }

    /**
     * flushPersistentActions calls this before replaying the cached reserve runners.
     */
    override fun clearCanvas()
    {
        canvasDelegate.clearCanvas()
    }

    /**
     * Acts only for screenType 0. The local name hides the canvas field; clearing the field
     * afterwards makes the next getOrCreateShadowCanvas call build a new offscreen canvas.
     */
    fun releaseShadowCanvas()
    {
        if (canvas.screenType == 0) {
            val canvas = getOrCreateShadowCanvas()
            canvas?.release()
            shadowCanvas = null
        }
    }

    /**
     * Redraws the latest non-reserve batch onto canvas.canvasContext from cached values and posts
     * it. It does not clear first, so it draws over whatever is on the canvas; with no transient
     * runners nothing is posted.
     */
    fun replayTransientActions()
    {
        if (transientActions.isNotEmpty()) {
            transientActions.forEach {
                it.replay(canvas.canvasContext)
            }
            canvas.unlockAndPost()
        }
    }

    override fun rotate(angle: Float)
    {
        canvasDelegate.rotate(angle)
    }

    override fun setGlobalAlpha(value: Float)
    {
        canvasDelegate.setGlobalAlpha(value)
    }

    override fun setMiterLimit(limit: Float)
    {
        canvasDelegate.setMiterLimit(limit)
    }

    override fun fill()
    {
        canvasDelegate.fill()
    }

    override fun setShadowBlur(blur: Float)
    {
        canvasDelegate.setShadowBlur(blur)
    }

    override fun setShadowOffsetX(offset: Float)
    {
        canvasDelegate.setShadowOffsetX(offset)
    }

    override fun setShadowOffsetY(offset: Float)
    {
        canvasDelegate.setShadowOffsetY(offset)
    }

    override fun scale(x: Float, y: Float)
    {
        canvasDelegate.scale(x, y)
    }

    override fun translate(x: Float, y: Float)
    {
        canvasDelegate.translate(x, y)
    }

    override fun moveTo(x: Float, y: Float)
    {
        canvasDelegate.moveTo(x, y)
    }

    override fun setLineWidth(width: Float)
    {
        canvasDelegate.setLineWidth(width)
    }

    override fun clearRect(x: Float, y: Float, width: Float, height: Float)
    {
        canvasDelegate.clearRect(x, y, width, height)
    }

    override fun setGlobalCompositeOperation(text: String)
    {
        canvasDelegate.setGlobalCompositeOperation(text)
    }

    override fun fillRect(x: Float, y: Float, width: Float, height: Float)
    {
        canvasDelegate.fillRect(x, y, width, height)
    }

    override fun strokeRect(x: Float, y: Float, width: Float, height: Float)
    {
        canvasDelegate.strokeRect(x, y, width, height)
    }

    override fun quadraticCurveTo(cpx: Float, cpy: Float, x: Float, y: Float)
    {
        canvasDelegate.quadraticCurveTo(cpx, cpy, x, y)
    }

    override fun lineTo(x: Float, y: Float)
    {
        canvasDelegate.lineTo(x, y)
    }

    override fun setTextBaseline(text: String)
    {
        canvasDelegate.setTextBaseline(text)
    }

    override fun arcTo(x1: Float, y1: Float, x2: Float, y2: Float, radius: Float)
    {
        canvasDelegate.arcTo(x1, y1, x2, y2, radius)
    }

    override fun bezierCurveTo(
        cp1x: Float, cp1y: Float,
        cp2x: Float, cp2y: Float,
        x: Float, y: Float
    )
    {
        canvasDelegate.bezierCurveTo(cp1x, cp1y, cp2x, cp2y, x, y)
    }

    override fun setTransform(m11: Float, m12: Float, m21: Float, m22: Float, dx: Float, dy: Float)
    {
        canvasDelegate.setTransform(m11, m12, m21, m22, dx, dy)
    }

    override fun rect(x: Float, y: Float, width: Float, height: Float)
    {
        canvasDelegate.rect(x, y, width, height)
    }

    override fun transform(
        m11: Float, m12: Float, m21: Float,
        m22: Float, dx: Float, dy: Float
    )
    {
        canvasDelegate.transform(m11, m12, m21, m22, dx, dy)
    }

    override fun setStrokeStyle(value: PaintStyle)
    {
        canvasDelegate.setStrokeStyle(value)
    }

    override fun setTextAlign(text: String)
    {
        canvasDelegate.setTextAlign(text)
    }

    override fun arc(x: Float, y: Float, radius: Float, startAngle: Float, endAngle: Float, counterclockwise: Boolean)
    {
        canvasDelegate.arc(x, y, radius, startAngle, endAngle, counterclockwise)
    }

    override fun setLineJoin(text: String)
    {
        canvasDelegate.setLineJoin(text)
    }

    override fun setFillStyle(paintStyle: PaintStyle)
    {
        canvasDelegate.setFillStyle(paintStyle)
    }

    override fun setShadowColor(value: Int)
    {
        canvasDelegate.setShadowColor(value)
    }

    override fun strokeText(text: String, x: Float, y: Float)
    {
        canvasDelegate.strokeText(text, x, y)
    }

    override fun setLineDash(lineDash: FontState.LineDash?)
    {
        canvasDelegate.setLineDash(lineDash)
    }

    /**
     * Builds a definition from a parser and a drawer; each create returns a new DrawAction closing
     * over the same two functions.
     */
    private fun <T> actionOf(
        parser: (JSONArray) -> ActionResult<T>,
        applier: (CanvasContext, T) -> Unit
    ): ActionDefinition {
        return object : ActionDefinition {
            override fun create(): DrawAction<*> {
                return object : DrawAction<T> {
                    override fun apply(data: JSONArray): ActionResult<T> {
                        return parser(data)
                    }

                    override fun invoke(context2D: CanvasContext, value: T) {
                        applier(context2D, value)
                    }
                }
            }
        }
    }

    /**
     * Used where a command defines its own DrawAction class, such as putImageData and the
     * no-argument commands; factory runs on every create call.
     */
    private fun <T> factoryActionOf(factory: () -> DrawAction<T>): ActionDefinition {
        return object : ActionDefinition {
            override fun create(): DrawAction<*> {
                return factory()
            }
        }
    }

    /**
     * Single number at index 0; a missing value becomes 0.
     */
    private fun floatActionOf(applier: (CanvasContext, Float) -> Unit): ActionDefinition {
        return actionOf({ data -> ActionResult.success(data.optDouble(0, 0.0).toFloat()) }, applier)
    }

    private fun stringActionOf(applier: (CanvasContext, String) -> Unit): ActionDefinition {
        return actionOf({ data -> ActionResult.success(data.optString(0)) }, applier)
    }

    /**
     * The parser ignores the arguments and always succeeds with Unit, so these commands run and
     * are replayed whatever data was sent.
     */
    private fun noArgActionOf(applier: (CanvasContext, Unit) -> Unit): ActionDefinition {
        return factoryActionOf {
            object : DrawAction<Unit> {
                override fun apply(data: JSONArray): ActionResult<Unit> {
                    return ActionResult.success(Unit)
                }

                override fun invoke(context2D: CanvasContext, value: Unit) {
                    applier(context2D, value)
                }
            }
        }
    }

    /**
     * The rectangle is stored as edges; width() and height() give back the values sent, negative
     * ones included, since RectF keeps right minus left as given, e.g. x 10 and width -5 give
     * right 5 and width() -5.
     */
    private fun rectActionOf(applier: (CanvasContext, RectF) -> Unit): ActionDefinition {
        return actionOf({ data ->
            val x = data.optDouble(0, 0.0).toFloat()
            val y = data.optDouble(1, 0.0).toFloat()
            val width = data.optDouble(2, 0.0).toFloat()
            val height = data.optDouble(3, 0.0).toFloat()
            ActionResult.success(RectF(x, y, x + width, y + height))
        }, applier)
    }

    private fun textActionOf(applier: (CanvasContext, TextParams) -> Unit): ActionDefinition {
        return actionOf({ data ->
            ActionResult.success(
                TextParams(
                    data.optString(0),
                    data.optDouble(1, 0.0).toFloat(),
                    data.optDouble(2, 0.0).toFloat()
                )
            )
        }, applier)
    }

    private fun pointActionOf(applier: (CanvasContext, PointTo) -> Unit): ActionDefinition {
        return actionOf({ data ->
            ActionResult.success(
                PointTo(
                    data.optDouble(0, 0.0).toFloat(),
                    data.optDouble(1, 0.0).toFloat()
                )
            )
        }, applier)
    }

    /**
     * The first entry names the style type: "normal" takes one [r, g, b, a] color, "linear" and
     * "radial" take geometry plus a list of stops, and "pattern" takes an image source and a
     * repeat mode.
     */
    private fun paintStyleActionOf(applier: (CanvasContext, PaintStyle) -> Unit): ActionDefinition {
        val parser = object : (JSONArray) -> ActionResult<PaintStyle> {
            override fun invoke(data: JSONArray): ActionResult<PaintStyle> {
                val type = data.optString(0)
                if (type == "normal") {
                    return ActionResult.success<PaintStyle>(PaintStyle.ColorStyle(data.optJSONArray(1).parseColor()))
                }
                if (type == "linear") {
                    val rect = data.optJSONArray(1)
                    // A linear gradient needs exactly four coordinates x0, y0, x1, y1 that are not
                    // all null; anything else fails with the entry count in the message.
                    if (rect.length() == 4) {
                        if (!rect.isAllNull()) {
                            val x0 = rect.optDouble(0, 0.0).toFloat().orZero()
                            val y0 = rect.optDouble(1, 0.0).toFloat().orZero()
                            val x1 = rect.optDouble(2, 0.0).toFloat().orZero()
                            val y1 = rect.optDouble(3, 0.0).toFloat().orZero()
                            val gradient: CanvasShader = CanvasLinearGradient(x0, y0, x1, y1)
                            val stops = data.optJSONArray(2)
                            // Each stop is [offset, [r, g, b, a]], added in list order.
                            for (i in 0 until stops.length()) {
                                val stop = stops.optJSONArray(i)
                                val offset = stop.optDouble(0).toFloat()
                                gradient.addColorStop(offset, stop.optJSONArray(1).parseColor())
                            }
                            return ActionResult.success<PaintStyle>(PaintStyle.GradientStyle(gradient))
                        }
                    }
                    return ActionResult.failure("4 arguments required, but only " + rect.length() + " present")
                }
                if (type == "radial") {
                    // Six numbers passed to CanvasRadialGradient in index order; unlike the linear
                    // case there is no count check.
                    val circles = data.optJSONArray(1)
                    val gradient: CanvasShader = CanvasRadialGradient(
                        circles.optDouble(0).toFloat(), circles.optDouble(1).toFloat(),
                        circles.optDouble(2).toFloat(), circles.optDouble(3).toFloat(),
                        circles.optDouble(4).toFloat(), circles.optDouble(5).toFloat()
                    )
                    val stops = data.optJSONArray(2)
                    for (i in 0 until stops.length()) {
                        val stop = stops.optJSONArray(i)
                        val offset = stop.optDouble(0).toFloat()
                        gradient.addColorStop(offset, stop.optJSONArray(1).parseColor())
                    }
                    return ActionResult.success<PaintStyle>(PaintStyle.GradientStyle(gradient))
                }
                if (type != "pattern") {
                    TODO("Not implemented for setFillStyle for type=$type")
                }
                // The image is resolved like drawImage's, falling back to the blank image, and the
                // pattern is wrapped as a GradientStyle so it passes through the same setters as
                // gradients.
                val path = data.optString(1)
                val repeat = data.optString(2)
                val file = resolveImageFile(path)
                val image: BitmapPixels = if (file != null && file.exists()) {
                    val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                    BitmapPixels(bitmap)
                } else {
                    createEmptyImageData()
                }
                return ActionResult.success<PaintStyle>(PaintStyle.GradientStyle(CanvasPattern(image, repeat)))
            }
        }
        return actionOf(parser, applier)
    }

    /**
     * Takes one batch of the form {"actions": [...], "reserve": bool}; getJSONArray throws
     * JSONException when "actions" is missing or not an array.
     */
    @Throws(JSONException::class)
    override fun drawActions(data: JSONObject): String?
    {
        val actions2D = data.getJSONArray("actions")
        if (actions2D != null) {
            val reserve = data.optBoolean("reserve", false)
            if (!reserve) {
                // Without reserve the canvas starts blank; flushPersistentActions clears again
                // before redrawing any cached reserve runners.
                canvas.canvasContext.clearCanvas()
            }
            // Restores the reserve content of earlier batches before the new commands draw on top;
            // false defers posting until this batch has run.
            flushPersistentActions(false)
            val result = runActions(actions2D, reserve)
            if (result.isSuccess()) {
                // Posts only when at least one command in the batch succeeded; a batch where every
                // command failed or was unknown leaves the frame unposted.
                canvas.unlockAndPost()
            }
            // The same JSON, reserve flag included, is run on the offscreen canvas, so
            // getImageData reads the same drawing.
            val offscreen = getOrCreateShadowCanvas()
            offscreen?.canvasContext?.drawActions(data)
            return result.errorMessage
        }
        return null
    }

    /**
     * Runs a batch in order and returns a combined result: success if any command succeeded, plus
     * the error message of the last command run, which drawActions hands back to its caller.
     */
    private fun runActions(data: JSONArray, reserve: Boolean): ActionResult<*> {
        // An empty batch keeps the previous transient runners, so replayTransientActions still has
        // something to redraw.
        if (data.length() > 0) {
            transientActions.clear()
        }

        var success = false
        var errorMessage: String? = null
        for (i in 0 until data.length()) {
            // Entries that aren't JSON objects are skipped without affecting the result.
            val cmd = data.optJSONObject(i) ?: continue
            val name = cmd.optString("method") ?: continue
            // A command without a data array gets an empty one, so its parser sees every argument
            // as missing and uses the defaults.
            val args = cmd.optJSONArray("data") ?: JSONArray()

            val actionDef = actions2dMap[name]
            val actionSuccess: Boolean
            if (actionDef != null) {
                @Suppress("UNCHECKED_CAST")
                val action = ActionRunner(actionDef.create() as DrawAction<Any?>)
                // The runner is stored before it runs, so failed commands are kept as well; replay
                // skips them because they hold no value.
                if (reserve) {
                    persistentActions.add(action)
                } else {
                    transientActions.add(action)
                }
                val result = action.execute(canvas.canvasContext, args)
                errorMessage = result.errorMessage
                // Stops the batch when containsString() is true for the error message; later
                // commands are then neither parsed nor stored.
                if (errorMessage.containsString()) {
                    break
                }
                actionSuccess = result.isSuccess()
            } else {
                FLog.w("WebCanvasContext2D", "travelDraw action($cmd) is not supported")
                actionSuccess = false
            }
            // OR across commands: e.g. an unknown method followed by a valid fillRect yields
            // success, so the batch is posted.
            success = success or actionSuccess
        }
        return ActionResult<Any>(null, errorMessage, success)
    }

    /**
     * Reads from the offscreen copy, not the visible canvas, and throws when there is none, as
     * when screenType isn't 0 and no copy was made earlier.
     */
    override fun getImageData(
        x: Int, y: Int, width: Int,
        height: Int
    ): BitmapPixels
    {
        val offscreen = getOrCreateShadowCanvas() ?: throw IllegalStateException("ShadowCanvas is null")
        return offscreen.canvasContext.getImageData(x, y, width, height)
    }

    /**
     * Reached from the drawImage command with source and destination rectangles after its parser
     * filled in the default sizes.
     */
    override fun drawImage(
        image: PixelSource, sx: Int, sy: Int,
        sw: Int, sh: Int, dx: Int, dy: Int, dw: Int, dh: Int
    )
    {
        canvasDelegate.drawImage(image, sx, sy, sw, sh, dx, dy, dw, dh)
    }

    override fun putImageData(imageData: BitmapPixels, dx: Int, dy: Int, dw: Int, dh: Int, sx: Int, sy: Int)
    {
        canvasDelegate.putImageData(imageData, dx, dy, dw, dh, sx, sy)
    }

    override fun setLineCap(text: String)
    {
        canvasDelegate.setLineCap(text)
    }

    override fun fillText(text: String, x: Float, y: Float)
    {
        canvasDelegate.fillText(text, x, y)
    }

    companion object
}
