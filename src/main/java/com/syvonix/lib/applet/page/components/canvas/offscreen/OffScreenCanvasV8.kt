package com.syvonix.lib.applet.page.components.canvas.offscreen

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import com.syvonix.lib.applet.page.components.canvas.ICanvas
import com.syvonix.lib.applet.page.components.canvas.ICanvasContext
import org.json.JSONObject

/**
 * Off-screen canvas that draws into an ARGB_8888 bitmap held in memory; renderer() does nothing
 * because no view shows it.
 */
class OffScreenCanvasV8(private val canvasId: String, private val activity: Activity) : ICanvas {

    companion object {
        private const val TAG = "OffScreenCanvasV8"

        private fun parseToInt(obj: Any): Int {
            return when (obj) {
                is String -> {
                    Regex("\\d+").find(obj)?.value?.toInt() ?: 0
                }
                is Number -> {
                    obj.toInt()
                }
                else -> {
                    throw IllegalArgumentException("can not parseNumber, unsupported type ${obj.javaClass.name}")
                }
            }
        }
    }

    /**
     * The bitmap starts at the full display size in pixels. For example, 1080x2340 at 4 bytes per
     * pixel takes about 10 MB.
     */
    private var drawingBitmap = Bitmap.createBitmap(
        activity.resources.displayMetrics.widthPixels,
        activity.resources.displayMetrics.heightPixels,
        Bitmap.Config.ARGB_8888
    )

    internal val canvas: Canvas = Canvas(drawingBitmap)

    override fun getBitmap(): Bitmap {
        return drawingBitmap
    }

    override fun renderer() {
        // ignore
    }

    override fun getContext(): Context {
        return activity
    }

    override fun getCanvasId(): String {
        return canvasId
    }

    override fun getWidthDp(): Float {
        TODO("Not supported yet")
    }

    override fun getHeightDp(): Float {
        TODO("Not supported yet")
    }

    override fun getPixelRatioX(): Float {
        TODO("Not supported yet")
    }

    override fun getPixelRatioY(): Float {
        TODO("Not supported yet")
    }

    override fun getCanvasContext(): ICanvasContext {
        // Each call returns a new context object bound to this canvas.
        return OffScreenCanvasContextV8(this)
    }

    override fun getContext(type: String, jsonObject: JSONObject?): ICanvasContext {
        return getCanvasContext()
    }

    private fun setWidth(value: Int) {
        // Sizes of zero or below are ignored and the current bitmap stays.
        if (value <= 0) return
        resize(value, canvas.height)
    }

    private fun setHeight(value: Int) {
        if (value <= 0) return
        resize(canvas.width, value)
    }

    private fun resize(width: Int, height: Int) {
        // An unchanged size keeps the existing bitmap and what is drawn on it. A new size starts
        // from a blank bitmap, so earlier drawing is not carried over.
        if (width != canvas.width || height != canvas.height) {
            val newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // The canvas moves to the new bitmap before the old one is recycled, so it never
            // targets a recycled bitmap.
            canvas.setBitmap(newBitmap)
            drawingBitmap.recycle()
            drawingBitmap = newBitmap
        }
    }
}
