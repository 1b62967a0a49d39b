/*
 * Draws an image for a drawImage-style call whose JSON arguments are a source followed by 2, 4 or
 * 8 numbers. The constructor resolves a non-network source to a local absolute path through the
 * hosting activity's applet config. execute parses the numbers, loads the bitmap asynchronously,
 * fills the source and destination rectangles, and posts the bitmap to the main thread through
 * onResult. onDraw then passes the stored bitmap and rectangles to the subclass's onDrawImage, and
 * onRecycle recycles and releases the bitmap.
 */
package com.syvonix.lib.applet.page.components.canvas._2d.step

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.webkit.URLUtil

import com.syvonix.lib.applet.main.FinAppHomeActivity
import com.syvonix.lib.applet.modules.ext.orIfNaN
import com.syvonix.lib.applet.modules.imageloader.BitmapCallback
import com.syvonix.lib.applet.modules.imageloader.ImageLoader
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.components.canvas._2d.MyPaint
import com.syvonix.lib.applet.utils.MainHandler

import org.json.JSONArray

/**
 * @property dx 目标矩形的左上角的x坐标
 * @property dy 目标矩形的左上角的y坐标
 * @property dWidth 目标矩形的宽度，默认全部使用宽度
 * @property dHeight 目标矩形的高度，默认全部使用高度
 * @property sx 源矩形的左上角的x坐标
 * @property sy 源矩形的左上角的y坐标
 * @property sWidth 源矩形的宽度，默认使用图片剩余的宽度
 * @property sHeight 源矩形的高度，默认使用图片剩余的高度
 */
internal abstract class ImageDrawAction(
    context: Context,
    val data: JSONArray
) : AsyncDrawAction<Bitmap>() {

    companion object {
        private const val TAG = "ImageDrawAction"
    }

    private var dx: Float = 0f
    private var dy: Float = 0f
    /**
     * A value of -1 means the size was not given. The destination size then falls back to the full
     * bitmap size, and sWidth/sHeight fall back to what remains of the bitmap past sx/sy.
     */
    private var dWidth: Float = -1f
    private var dHeight: Float = -1f

    private var sx: Float = 0f
    private var sy: Float = 0f
    private var sWidth: Float = -1f
    private var sHeight: Float = -1f

    private var result: Bitmap? = null

    private val srcRect: Rect = Rect()

    private val dstRectF: RectF = RectF()

    private val source: String

    init {
        var source = data.optString(0) ?: ""
        if (!URLUtil.isNetworkUrl(source)) {
            // The cast requires the context to be a FinAppHomeActivity; any other context throws
            // ClassCastException.
            val appConfig = (context as FinAppHomeActivity).getAppletRuntime().appConfig
            source = appConfig.getLocalFileAbsolutePath(context, source)
        }
        this.source = source
    }

    override fun onCreate(paint: MyPaint) {
    }

    override fun execute(context: Context, onResult: (Bitmap) -> Unit) {
        // Any other array length leaves every offset and size at its default, which draws the
        // whole bitmap at 0,0. Sizes that are missing or NaN become -1 through orIfNaN.
        when (data.length()) {
            // img, dx, dy
            3 -> {
                dx = data.optDouble(1).toFloat()
                dy = data.optDouble(2).toFloat()
            }
            // img, dx, dy, dWidth, dHeight
            5 -> {
                dx = data.optDouble(1).toFloat()
                dy = data.optDouble(2).toFloat()
                dWidth = data.optDouble(3, -1.0).orIfNaN(-1.0).toFloat()
                dHeight = data.optDouble(4, -1.0).orIfNaN(-1.0).toFloat()

                FLog.d(
                    TAG,
                    "onCreate(${data.length()} dx=$dx, dy=$dy, dWidth=$dWidth, dHeight=$dHeight)"
                )
            }
            // img, sx, sy, sWidth, sHeight, dx, dy, dWidth, dHeight
            9 -> {
                sx = data.optDouble(1, 0.0).orIfNaN(0.0).toFloat()
                sy = data.optDouble(2, 0.0).orIfNaN(0.0).toFloat()
                sWidth = data.optDouble(3, -1.0).orIfNaN(-1.0).toFloat()
                sHeight = data.optDouble(4, -1.0).orIfNaN(-1.0).toFloat()

                dx = data.optDouble(5).toFloat()
                dy = data.optDouble(6).toFloat()
                dWidth = data.optDouble(7, -1.0).orIfNaN(-1.0).toFloat()
                dHeight = data.optDouble(8, -1.0).orIfNaN(-1.0).toFloat()
            }
        }

        ImageLoader.get(context)
            .load(source, object : BitmapCallback {
                override fun onLoadFailure() {
                }

                override fun onLoadSuccess(bitmap: Bitmap) {
                    result = bitmap
                    val sxInt = sx.toInt()
                    val syInt = sy.toInt()
                    // For example, a 100x80 bitmap with sx 10 and sWidth -1 gives right = 10 + 90
                    // = 100, so the source rectangle runs to the bitmap's edge.
                    val sright = sxInt + if (sWidth <= 0f) bitmap.width - sxInt else sWidth.toInt()
                    val sBottom = syInt + if (sHeight <= 0f) bitmap.height - syInt else sHeight.toInt()
                    srcRect.set(sxInt, syInt, sright, sBottom)

                    val left = dx
                    val top = dy
                    // Unlike the source, the destination default is the full bitmap size, not the
                    // remainder. With dx 5, a 100-wide bitmap and dWidth -1, right is 105.
                    val right = left + if (dWidth <= 0f) bitmap.width.toFloat() else dWidth
                    val bottom = top + if (dHeight <= 0f) bitmap.height.toFloat() else dHeight
                    dstRectF.set(left, top, right, bottom)
                    FLog.d(TAG, "ImageDrawStep.execute srcRect=$srcRect dstRectF=$dstRectF")
                    // result and both rectangles are written before the post, so onResult runs on
                    // the main thread only after they are ready.
                    MainHandler.getHandler().post {
                        onResult(bitmap)
                    }
                }
            })
    }

    override fun onPrepare(paint: MyPaint) {
    }


    /**
     * Draws nothing before a load has succeeded or after onRecycle.
     */
    override fun onDraw(canvas: Canvas, paint: MyPaint) {
        result?.also { bitmap ->
            if (!bitmap.isRecycled) {
                onDrawImage(canvas, bitmap, srcRect, dstRectF, paint)
            }
        }
    }

    abstract fun onDrawImage(canvas: Canvas, image: Bitmap, srcRect: Rect, dstRectF: RectF, paint: MyPaint)

    /**
     * result is cleared even when the bitmap was already recycled elsewhere.
     */
    override fun onRecycle() {
        result?.also {
            if (!it.isRecycled) {
                it.recycle()
            }
            result = null
        }
    }
}
