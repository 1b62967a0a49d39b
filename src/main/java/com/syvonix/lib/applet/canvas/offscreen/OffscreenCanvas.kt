/*
 * Backs a canvas target with an in-memory ARGB_8888 bitmap at the physical size, drawn through an
 * Android Canvas pre-scaled by densityX and densityY. Logic size defaults to the physical pixels
 * converted with pixels2dp. With no surface to post to, onResize and unlockAndPost do nothing.
 * release frees the bitmap, after which nothing may draw here.
 */
package com.syvonix.lib.applet.canvas.offscreen

import android.content.Context
import android.graphics.Bitmap
import com.syvonix.lib.applet.canvas.CanvasContext
import com.syvonix.lib.applet.canvas.OffscreenCanvasContext
import com.syvonix.lib.applet.canvas.element.CanvasElement
import com.syvonix.lib.applet.canvas.element.CanvasTarget
import com.syvonix.lib.applet.modules.ext.pixels2dp
import com.syvonix.lib.applet.utils.CanvasSize
import com.syvonix.lib.applet.utils.LogicSize

class OffscreenCanvas(
    override val androidContext: Context,
    override val canvasId: String,
    override val physicalSize: CanvasSize,
    override val logicSize: LogicSize = LogicSize(
        physicalSize.width.pixels2dp(androidContext),
        physicalSize.height.pixels2dp(androidContext)
    )
) : CanvasTarget {

    /**
     * Creates an offscreen copy of the given canvas with the same sizes.
     */
    constructor(canvas: CanvasElement) : this(
        canvas.androidContext,
        canvas.canvasId + "-offscreen",
        canvas.physicalSize,
        canvas.logicSize
    )

    /**
     * Allocated eagerly at 4 bytes per pixel, so 1080x1920 takes 8,294,400 bytes; a zero width or
     * height makes createBitmap throw.
     */
    override val bitmap = Bitmap.createBitmap(
        physicalSize.width,
        physicalSize.height,
        Bitmap.Config.ARGB_8888
    )
    override val androidCanvas = android.graphics.Canvas(bitmap)
    override val canvasContext: CanvasContext = OffscreenCanvasContext(this)
    override val enabled = true

    /**
     * Offscreen targets report 1, while the onscreen canvas reports 0.
     */
    override val screenType: Int
        get() = 1

    override fun onResize(width: Float, height: Float) {
    }

    override fun unlockAndPost() {
    }

    /**
     * This block must stay below androidCanvas, because Kotlin runs initializers in textual order.
     */
    init {
        androidCanvas.scale(densityX, densityY)
    }

    fun release() {
        // After recycling, both bitmap and androidCanvas are unusable.
        bitmap.recycle()
    }

    companion object
}
