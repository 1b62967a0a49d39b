/*
 * Backs an off-screen canvas with a screen-sized ARGB_8888 bitmap drawn through one Canvas.
 * renderer does nothing, so output is read through bitmap. Each read of canvasContext wraps this
 * canvas in a new OffScreenCanvasContextV8, and getContext(type, json) ignores its arguments and
 * returns one of these. Resizing swaps a new bitmap into the same Canvas and recycles the old one,
 * so earlier bitmap references go stale.
 */
package com.syvonix.lib.applet.page.components.canvas.offscreen

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import com.syvonix.lib.applet.page.components.canvas.ICanvas
import com.syvonix.lib.applet.page.components.canvas.ICanvasContext
import org.json.JSONObject

class OffScreenCanvasV8(override val canvasId: String, private val activity: Activity) : ICanvas {

    companion object {
        private const val TAG = "OffScreenCanvasV8"

        private fun parseToInt(obj: Any): Int {
            return when (obj) {
                is String -> {
                    // Takes the first run of digits, so "300px" gives 300 and a string with no
                    // digits gives 0.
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
     * Sized in pixels from the activity's display metrics at construction.
     */
    private var drawingBitmap = Bitmap.createBitmap(
        activity.resources.displayMetrics.widthPixels,
        activity.resources.displayMetrics.heightPixels,
        Bitmap.Config.ARGB_8888
    )

    internal val canvas: Canvas = Canvas(drawingBitmap)

    override val bitmap: Bitmap
        get() = drawingBitmap

    override fun renderer() {
        // ignore
    }

    override fun getContext(): Context {
        return activity
    }

    override val widthDp: Float
        get() = TODO("Not supported yet")

    override val heightDp: Float
        get() = TODO("Not supported yet")

    override val pixelRatioX: Float
        get() = TODO("Not supported yet")

    override val pixelRatioY: Float
        get() = TODO("Not supported yet")

    override val canvasContext: ICanvasContext
        // Each read returns a new context object bound to this canvas.
        get() = OffScreenCanvasContextV8(this)

    override fun getContext(type: String, jsonObject: JSONObject?): ICanvasContext {
        return canvasContext
    }

    private fun setWidth(value: Int) {
        // Non-positive sizes are ignored, keeping the current bitmap.
        if (value <= 0) return
        resize(value, canvas.height)
    }

    private fun setHeight(value: Int) {
        if (value <= 0) return
        resize(canvas.width, value)
    }

    private fun resize(width: Int, height: Int) {
        if (width != canvas.width || height != canvas.height) {
            val newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // The Canvas moves to the new bitmap before the old one is recycled, so it never holds
            // a recycled bitmap; earlier drawing is not copied over.
            canvas.setBitmap(newBitmap)
            drawingBitmap.recycle()
            drawingBitmap = newBitmap
        }
    }
}
