/*
 * Bridges canvas calls from an applet's script layer to native drawing, serving both offscreen
 * canvases held by the canvas manager and Canvas2DView instances found by tag on the current page.
 * The synchronous invoke handles drawing, pixel reads and writes, data-URL export, text
 * measurement and page canvas methods, and returns a JSON result string. The asynchronous invoke
 * handles offscreen canvas creation, temp-file export and the callback half of drawCanvas. The two
 * drawCanvas halves share a FIFO queue: each sync call enqueues one DrawResult and each async call
 * polls one, so the calls must arrive paired and in the same order. Page-view work is sometimes
 * posted to the main thread while the caller blocks on a FutureTask or a latch.
 */
package com.syvonix.lib.applet.api.canvas

import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.graphics.Paint
import android.text.TextUtils
import android.util.Base64
import com.syvonix.lib.applet.api.SyncApi
import com.syvonix.lib.applet.api.apiFail
import com.syvonix.lib.applet.api.apiFailString
import com.syvonix.lib.applet.api.apiOk
import com.syvonix.lib.applet.appletdir.AppletTempDirProvider
import com.syvonix.lib.applet.canvas.FinCanvasManager
import com.syvonix.lib.applet.canvas.element.CanvasElement
import com.syvonix.lib.applet.canvas.text.FontDelegate
import com.syvonix.lib.applet.interfaces.ICallback
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.ext.containsAny
import com.syvonix.lib.applet.modules.ext.emptyIfNull
import com.syvonix.lib.applet.modules.ext.hasNonNullValueKeys
import com.syvonix.lib.applet.modules.ext.isNotEmptyText
import com.syvonix.lib.applet.modules.ext.isNullOrEmpty
import com.syvonix.lib.applet.modules.ext.orElse
import com.syvonix.lib.applet.modules.ext.orIfNaN
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.components.canvas.ICanvas
import com.syvonix.lib.applet.page.components.canvas.ICanvasContext
import com.syvonix.lib.applet.page.components.canvas._2d.Canvas2DContext
import com.syvonix.lib.applet.page.components.canvas._2d.Canvas2DView
import com.syvonix.lib.applet.utils.MainHandler
import java.io.File
import java.io.FileOutputStream
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import org.json.JSONArray
import org.json.JSONObject

/**
 * The host supplies the activity used as context, the app config for temp directories and the
 * current page whose views are searched by canvas id.
 */
internal class CanvasModule(
    private val host: Host
) : SyncApi(host.activity) {

    /**
     * Created on first use; every lookup goes through getCanvas, so offscreen canvases are always
     * checked before page views.
     */
    private val finCanvasManager: FinCanvasManager by lazy { FinCanvasManager.getInstance(host.activity) }
    private val tempDirProvider: AppletTempDirProvider by lazy {
        // Built from the app config on first use and only needed by canvasToTempFilePath, which
        // writes its output files into this provider's directory.
        AppletTempDirProvider.createByAppConfig(
            context,
            host.appConfig
        )
    }

    // Results of sync "drawCanvas" calls, consumed by the async "drawCanvas" callback.
    private val drawResults: Queue<DrawResult> by lazy { LinkedList<DrawResult>() }

    /**
     * Only drawCanvas is served by both invoke overloads; drawCanvasSync and canvasMethod are
     * handled only by the sync one, and invokeCanvasApi only by the async one.
     */
    override fun apis(): Array<String> {
        return arrayOf(
            "drawCanvas",
            "drawCanvasSync",
            "invokeCanvasApi",
            "canvasMethod",
        )
    }

    /**
     * Returns null for a null event, for drawCanvas (whose outcome goes to the queue instead), for
     * a null drawCanvasSync params object and for any unhandled event or method.
     */
    override fun invoke(event: String?, params: JSONObject?): String? {
        FLog.d(TAG, "invoke event=$event param=$params")
        if (event == null) return null

        when (event) {
            "drawCanvas" -> {
                // Even invalid input enqueues a result, so the async drawCanvas that follows still
                // pairs with the right entry.
                if (params == null) {
                    drawResults.offer(DrawResult.fail("param is null"))
                    return null
                }
                val canvasId = params.optString("canvasId")
                if (canvasId.isNullOrEmpty()) {
                    drawResults.offer(DrawResult.fail("canvasId is null"))
                    return null
                }
                // An offscreen canvas takes the whole params object and reports an error string,
                // where null or empty means success.
                val canvasElement = finCanvasManager.getCanvas(canvasId)
                if (canvasElement != null) {
                    val error = canvasElement.canvasContext.drawActions(params)
                    if (!error.isNullOrEmpty()) {
                        drawResults.offer(DrawResult.fail(error))
                    } else {
                        drawResults.offer(DrawResult.success())
                    }
                } else {
                    // A page view needs the actions array itself, unlike the offscreen path above,
                    // which reads params directly.
                    val actions = params.optJSONArray("actions") ?: run {
                        drawResults.offer(DrawResult.fail("actions is null"))
                        return null
                    }
                    // drawActions yields Unit when a view with this tag exists and null when none
                    // does, so null becomes "canvas not found"; the reserve flag passes through to
                    // the view's draw event.
                    drawResults.offer(
                        drawActions(canvasId, actions, params.optBoolean("reserve"))
                            ?.let { DrawResult.success() } ?: DrawResult.fail("canvas not found")
                    )
                }
            }
            "drawCanvasSync" -> {
                params ?: return null
                val canvasId = params.optString("canvasId")
                // Selects the sub-operation; an unknown method makes the call return null.
                val method = params.optString("method").emptyIfNull()
                when (method) {
                    "toDataURL" -> {
                        // Expected as [fileType, quality], and both entries are optional.
                        val data = params.optJSONArray("data")
                            ?: return apiFail(event).put("method", method).toString()
                        val fileType = data.optString(0, "image/png")
                        val compressQuality : Int
                        val compressFormat: CompressFormat
                        val contentType: String
                        // Only jpg, jpeg and webp are lossy here; any other type, such as
                        // "image/gif", falls back to PNG at quality 100 with content type
                        // image/png.
                        if (containsAny(fileType, "image/jpg", "image/jpeg", "image/webp")) {
                            // Quality is a 0–1 fraction scaled to 0–100, e.g. 0.5 gives 50; values
                            // outside 0–1 reset to the 0.92 default.
                            var quality = data.optDouble(1, 0.92).toFloat()
                            if (quality < 0 || quality > 1) {
                                quality = 0.92f
                            }
                            compressQuality = (quality * 100).toInt()
                            compressFormat = if (fileType == "image/jpg" || fileType == "image/jpeg") {
                                CompressFormat.JPEG
                            } else {
                                CompressFormat.WEBP
                            }
                            contentType = fileType
                        } else {
                            compressQuality = 100
                            compressFormat = CompressFormat.PNG
                            contentType = "image/png"
                        }

                        // Only offscreen canvases can export a data URL; the whole logical area,
                        // truncated to whole pixels, is compressed to a temp file, read back and
                        // Base64-encoded without line breaks.
                        return withCanvasOr(canvasId, { canvasElement ->
                            val pixels = canvasElement.canvasContext.getImageData(
                                0,
                                0,
                                canvasElement.logicSize.width.toInt(),
                                canvasElement.logicSize.height.toInt(),
                            )
                            // The file lives in the default temp directory and is deleted once its
                            // bytes have been read.
                            val fd = File.createTempFile("temp", "")
                            FileOutputStream(fd).use { pixels.bitmap.compress(compressFormat, compressQuality, it) }
                            val base64 = Base64.encodeToString(fd.readBytes(), Base64.NO_WRAP)
                            fd.delete()
                            apiOk(event)
                                .put("method", method)
                                .put("data", "data:$contentType;base64,$base64")
                                .toString()
                        }, {
                            // No offscreen canvas with this id gives a failure that still echoes
                            // the method.
                            apiFail(event).put("method", method).toString()
                        })
                    }
                    "getImageData" -> {
                        FLog.d(TAG, "getImageData param=$params data=${params.opt("data")}")
                        // The data object carries x, y, width and height; the offscreen path
                        // defaults each of them to 0.
                        val data = params.optJSONObject("data") ?: return apiFail(event).toString()
                        return withCanvasOr(canvasId, { canvasElement ->
                            try {
                                val x = data.optInt("x", 0)
                                val y = data.optInt("y", 0)
                                val width = data.optInt("width", 0)
                                val height = data.optInt("height", 0)
                                val pixels = canvasElement.canvasContext.getImageData(x, y, width, height)
                                val buffer = pixels.data
                                // Rewinding first copies the buffer from position 0 to its limit,
                                // whatever position earlier reads left it at.
                                val bytes = buffer.run {
                                    rewind()
                                    ByteArray(limit()).also {
                                        get(it)
                                    }
                                }
                                val base64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
                                apiOk(event).put("data", JSONObject().apply {
                                    put("data", base64)
                                    put("width", pixels.width)
                                    put("height", pixels.height)
                                })
                                    .toString()
                            } catch (t: Throwable) {
                                t.printStackTrace()
                                apiFailString(event, "$method - ${t.message}")
                            }
                        }, {
                            val x = data.optInt("x", 0)
                            val y = data.optInt("y", 0)
                            when {
                                // On the page-view path both width and height must be present with
                                // non-null values, while x and y still default to 0.
                                data.hasNonNullValueKeys("width", "height") -> {
                                    val width = data.optInt("width")
                                    val height = data.optInt("height")
                                    // The image data is read on the main thread; this thread waits for it.
                                    val futuretask =
                                        FutureTask<Canvas2DContext.ImageData>(Callable {
                                            withCanvasContext<Canvas2DContext, Canvas2DContext.ImageData>(
                                                canvasId
                                            ) {
                                                it.getImageData(x, y, width, height)
                                            }!!
                                        })
                                    // get() blocks until the main thread has run the task, so this
                                    // branch must be entered from a thread other than the main
                                    // one.
                                    MainHandler.get().post(futuretask)
                                    val imageData: Canvas2DContext.ImageData = futuretask.get()
                                    val base64 = Base64.encodeToString(imageData.bytes, Base64.NO_WRAP)
                                    apiOk(event).put("data", JSONObject().apply {
                                        put("data", base64)
                                        put("width", imageData.width)
                                        put("height", imageData.height)
                                    })
                                        .toString()
                                }
                                else -> apiFailString(event, "$method - No width or height")
                            }
                        })
                    }
                    "putImageData" -> {
                        // Expects data.imgData with width, height and Base64 pixel data, plus
                        // optional destination x/y and dirty-rectangle fields.
                        val data = params.optJSONObject("data")
                            ?: return apiFail(event).toString()
                        val imgData = data.optJSONObject("imgData")
                            ?: return apiFail(event).toString()
                        val width = imgData.optInt("width")
                        val height = imgData.optInt("height")
                        val base64 = imgData.optString("data")
                        // Decoded up front but only used by the page-view path; the offscreen path
                        // forwards the original data object unchanged.
                        val arr = Base64.decode(base64, Base64.NO_WRAP)
                        // The offscreen canvas gets a single putImageData action with reserve set
                        // to true; the error string returned by drawActions is ignored, so this
                        // path always reports success.
                        return withCanvasOr(canvasId, { canvasElement ->
                            JSONObject()
                                .put("actions", JSONArray().put(JSONObject().apply {
                                    put("method", "putImageData")
                                    put("data", JSONArray().put(data))
                                }))
                                .put("reserve", true)
                                .also {
                                    canvasElement.canvasContext.drawActions(it)
                                }
                            apiOk(event).toString()
                        }, {
                            // Missing or NaN destination coordinates become 0.
                            val dx = data.optDouble("x").orIfNaN(0.0).toFloat()
                            val dy = data.optDouble("y").orIfNaN(0.0).toFloat()
                            val x = data.optInt("dirtyX", 0)
                            val y = data.optInt("dirtyY", 0)
                            // The dirty rectangle defaults to the rest of the image, e.g. width
                            // 100 with dirtyX 20 gives 80.
                            val w = data.optInt("dirtyWidth", width - x)
                            val h = data.optInt("dirtyHeight", height - y)
                            // The write is posted without waiting, so success is returned before
                            // it runs, and a missing view is silently ignored.
                            MainHandler.get()
                                .post {
                                    withCanvasContext<Canvas2DContext, Unit>(canvasId) {
                                        it.putImageData(arr, width, height, dx, dy, x, y, w, h)
                                    }
                                }
                            apiOk(event).toString()
                        })
                    }
                    "measureText" -> {
                        val data = params.optJSONObject("data") ?: return apiFail(event).toString()
                        val font = data.optString("font")
                        val text = data.optString("text")
                        // With an explicit font the text is measured on a fresh Paint, independent
                        // of any canvas; otherwise the canvas's own current font is used.
                        val width: Float? = if (font.isNotEmptyText()) {
                            val paint = Paint()
                            val fontState = FontDelegate.parse(font).toFont(context)
                            paint.typeface = fontState.typeface
                            paint.textSize = fontState.textSize
                            paint.measureText(text)
                        } else {
                            // Null when neither an offscreen canvas nor a page view matches, in
                            // which case JSONObject.put with a null value leaves the width key out
                            // of the result.
                            withCanvasOr(canvasId, { canvasElement ->
                                canvasElement.canvasContext.measureText(text).width
                            }, {
                                // Unlike getImageData, this page-view measurement runs directly on
                                // the calling thread.
                                withCanvasContext<Canvas2DContext, Float>(canvasId) {
                                    it.measureText(text)
                                }
                            })
                        }

                        return apiOk(event)
                            .put("data", JSONObject().apply {
                                put("method", method)
                                put("width", width)
                            })
                            .toString()
                    }
                    else -> return null
                }
            }
            "canvasMethod" -> {
                // The call blocks until the page answers or until the timeout in
                // notifyPageCanvasMethod expires.
                return notifyPageCanvasMethod(params)
            }
        }
        return null
    }

    /**
     * A null event or null params ends the call without the callback ever being invoked.
     */
    override fun invoke(event: String?, params: JSONObject?, callback: ICallback?) {
        FLog.d(TAG, "invoke(async) event=$event params=$params")

        if (event == null || params == null) return

        when (event) {
            "drawCanvas" -> {
                // Takes the oldest queued sync result; an empty queue gives null, which is
                // reported as a plain failure.
                val drawResult = drawResults.poll()
                if (drawResult?.success == true) {
                    callback?.onSuccess(apiOk(event))
                } else {
                    callback ?: return
                    // The stored error message is used whenever a queued result exists.
                    callback.onFail(drawResult?.let { apiFail(event, drawResult.errMsg) } ?: apiFail(event))
                }
            }
            "invokeCanvasApi" -> {
                when (params.optString("method")) {
                    "createOffscreenCanvas" -> {
                        val width = params.optInt("width")
                        // Missing, zero or negative sizes become 1, e.g. -5 gives 1, so the
                        // created canvas always has at least one pixel per side.
                        val width2 = if (width <= 0) 1 else width
                        val height = params.optInt("height")
                        val height2 = if (height <= 0) 1 else height
                        val canvasId = params.optString("canvasId")
                        if (TextUtils.isEmpty(canvasId)) {
                            callback?.onFail(apiFail(event, "canvasId is null or empty"))
                            return
                        }
                        // Registering the canvas under its id is what lets later getCanvas lookups
                        // in this module find it.
                        finCanvasManager.createCanvasContext(canvasId, width2, height2)
                        callback?.onSuccess(apiOk(event))
                    }
                    "canvasToTempFilePath" -> {
                        val canvasId = params.optString("canvasId")
                        val canvasElement = finCanvasManager.getCanvas(canvasId)
                        if (canvasElement == null) {
                            // Page-view path: region values are in dp, width and height default to
                            // the view size minus the offset, and destWidth/destHeight become -1
                            // when absent or NaN.
                            withCanvasContext<Canvas2DContext, Unit>(canvasId) {
                                val destDir = tempDirProvider.dirForWrite
                                val x = params.optDouble("x").orIfNaN(0.0).toFloat()
                                val y = params.optDouble("y").orIfNaN(0.0).toFloat()
                                val width = params.optDouble("width").orIfNaN(it.iCanvas.widthDp - x).toFloat()
                                val height = params.optDouble("height").orIfNaN(it.iCanvas.heightDp - y).toFloat()
                                val destWidth = params.optDouble("destWidth").orIfNaN(-1).roundToInt()
                                val destHeight = params.optDouble("destHeight").orIfNaN(-1).roundToInt()
                                val fileType = params.optString("fileType", "png")
                                // Quality defaults to 1.0 and is passed through unchanged on this
                                // path.
                                val quality = params.optDouble("quality", 1.0).toFloat()
                                it.canvasToTempFilePath(
                                    destDir,
                                    x,
                                    y,
                                    width,
                                    height,
                                    destWidth,
                                    destHeight,
                                    fileType,
                                    quality, { file ->
                                        callback?.onSuccess(apiOk(event).put("tempFilePath", "finfile://${file.name}"))
                                    }, { error ->
                                        callback?.onFail(
                                            apiFail(
                                                event,
                                                error.message.orElse { "Unknown error(" + error.javaClass.name + ")" }
                                            )
                                        )
                                    })
                            } ?: callback?.onFail(apiFail(event, "canvas not found"))
                            // The offscreen code below runs only when getCanvas found the canvas.
                            return
                        }
                        // Offscreen region: the size defaults to what remains after the offset,
                        // e.g. a logical width of 300 with x=50 gives 250.
                        val x = params.optDouble("x", 0.0).orIfNaN(0.0).toFloat()
                        val y = params.optDouble("y", 0.0).orIfNaN(0.0).toFloat()
                        val width = (canvasElement.logicSize.width - x).toDouble()
                        val height = (canvasElement.logicSize.height - y).toDouble()
                        var width2 = params.optDouble("width", width).orIfNaN(width).toFloat()
                        // An explicit 0 is treated like an absent value, so the default size
                        // applies.
                        if (width2 == 0f) {
                            width2 = width.toFloat()
                        }
                        var height2 = params.optDouble("height", height).orIfNaN(height).toFloat()
                        if (height2 == 0f) {
                            height2 = height.toFloat()
                        }
                        // The default output size is the region times the canvas density, e.g. 250
                        // × 2.0 gives 500 pixels; a destWidth or destHeight of 0 also falls back
                        // to it.
                        val destWidth = (width2 * canvasElement.densityX).toDouble()
                        val destHeight = (height2 * canvasElement.densityY).toDouble()
                        var destWidth2 = params.optDouble("destWidth", destWidth).orIfNaN(destWidth).roundToInt()
                        if (destWidth2 == 0) destWidth2 = destWidth.roundToInt()
                        var destHeight2 = params.optDouble("destHeight", destHeight).orIfNaN(destHeight).roundToInt()
                        if (destHeight2 == 0) destHeight2 = destHeight.roundToInt()
                        val fileType = params.optString("fileType", "png")
                        val quality = params.optDouble("quality", 1.0).toFloat()
                        // The region is truncated to whole pixels before it is read.
                        val pixels = canvasElement.canvasContext.getImageData(x.toInt(), y.toInt(), width2.toInt(), height2.toInt())
                        val compressFormat: CompressFormat
                        val tempFile: File
                        // Only jpg and jpeg select JPEG; any other fileType, webp included, writes
                        // a PNG, with the name made unique by the current time in milliseconds.
                        if (fileType == "jpg" || fileType == "jpeg") {
                            compressFormat = CompressFormat.JPEG
                            tempFile = tempDirProvider.getFileCompat("tmp_${System.currentTimeMillis()}.jpg")
                        } else {
                            compressFormat = CompressFormat.PNG
                            tempFile = tempDirProvider.getFileCompat("tmp_${System.currentTimeMillis()}.png")
                        }
                        // Scales the region to the output size, using filtering.
                        val destBitmap = Bitmap.createScaledBitmap(pixels.bitmap, destWidth2, destHeight2, true)
                        val fos = FileOutputStream(tempFile)
                        // Quality is scaled from 0–1 to 0–100; Bitmap.compress ignores it for
                        // lossless PNG.
                        val compressQuality = (quality * 100).toInt()
                        try {
                            destBitmap.compress(compressFormat, compressQuality, fos)
                        } finally {
                            fos.flush()
                            fos.close()
                        }
                        FLog.d(TAG, "canvasToTempFilePath tempFile=${tempFile.absolutePath}")
                        // The file is still written when no callback is given; only the result is
                        // dropped.
                        if (callback != null) {
                            val result = apiOk(event).put("tempFilePath", "finfile://${tempFile.name}")
                            callback.onSuccess(result)
                        }
                    }
                }
            }
        }
    }

    // Null when no view on the current page has this id.
    private fun drawActions(canvasId: String, actions: JSONArray, reserve: Boolean): Unit? {
        // The draw event runs on the calling thread, not posted.
        return withCanvasContext<Canvas2DContext, Unit>(canvasId) { it.newDrawEvent(actions, reserve) }
    }

    // Runs withFound on the offscreen canvas with this id, or notFound when there is none.
    private fun <T> withCanvasOr(
        canvasId: String,
        withFound: (CanvasElement) -> T,
        notFound: () -> T
    ): T {
        val canvasElement = finCanvasManager.getCanvas(canvasId)
        return if (canvasElement != null) {
            withFound(canvasElement)
        } else {
            notFound()
        }
    }

    /**
     * Null when there is no current page, no page core or no view tagged with this id; otherwise
     * it returns whatever withView returns.
     */
    private fun <T> withCanvasView(
        canvasId: String,
        withView: (ICanvas) -> T?
    ): T? {
        return host.currentPage()?.pageCore?.findViewWithTag<Canvas2DView>(canvasId)
            ?.run { withView(this) }
    }

    /**
     * The cast is unchecked, so the caller's choice of C must match the view's real context type.
     */
    private fun <C : ICanvasContext, T> withCanvasContext(
        canvasId: String,
        withContext: (C) -> T
    ): T? = withCanvasView(canvasId) { view ->
        withContext(view.canvasContext as C)
    }

    // Forwards the call to the page and waits up to 3 seconds for its answer.
    private fun notifyPageCanvasMethod(params: JSONObject?): String {
        FLog.d(TAG, "notifyPageCanvasMethod start-${Thread.currentThread().name}")
        val page = host.currentPage()?.pageCore ?: return apiFail("canvasMethod").toString()
        // Counted down by the page callback, which also stores the result it builds.
        val latch = CountDownLatch(1)
        var result:String? = null
        // Params are sent as their JSON text, and the answer arrives asynchronously through the
        // callback.
        page.pageWebView.sendToPageJSBridge(
            INSIDE_CUSTOM_EVENT_CANVAS_METHOD,
            params.toString(),
            page.pageId
        ) { value: String? ->
            FLog.d(
                TAG,
                "notifyPageCanvasMethod(${params?.optString("method")}) " +
                        "ValueCallback-${Thread.currentThread().name} " +
                        "value.size=${value?.length} value=$value"
            )
            // The reply is kept as a JSON object if it parses, otherwise as the raw value.
            var obj: Any? = value
            try {
                obj = JSONObject(value.emptyIfNull())
            } catch (e: Exception) {
                FLog.d(
                    TAG,
                    "notifyPageCanvasMethod ValueCallback value is not json object. $e"
                )
            }
            result = apiOk("canvasMethod").put("data", obj).toString()
            latch.countDown()
        }
        // A reply that arrives after 3000 ms is not used, because result is still null here and
        // the call fails.
        latch.await(3000, TimeUnit.MILLISECONDS)
        FLog.d(TAG, "notifyPageCanvasMethod result: $result")
        return result ?: apiFail("canvasMethod").toString()
    }

    /**
     * Queued by the sync drawCanvas and read by the async one; errMsg stays empty on success.
     */
    data class DrawResult(
        val success: Boolean,
        val errMsg: String = ""
    ) {

        companion object {
            fun success() = DrawResult(true)
            fun fail(errMsg: String) = DrawResult(false, errMsg)
        }
    }

    companion object {
        private const val TAG = "CanvasModule"
        /**
         * Event name the page receives for forwarded canvas method calls.
         */
        private const val INSIDE_CUSTOM_EVENT_CANVAS_METHOD = "custom_event_canvasMethod"
    }
}
