/*
 * Reads pixels from an offscreen canvas target in logical units. The target's bitmap is first
 * scaled to the logical size, then a region is cut from it and wrapped as pixel data.
 */
package com.syvonix.lib.applet.canvas

import android.graphics.Bitmap
import com.syvonix.lib.applet.canvas.element.CanvasTarget
import com.syvonix.lib.applet.canvas.image.BitmapPixels
import kotlin.math.roundToInt

class OffscreenCanvasContext(private val offscreenCanvas2D: CanvasTarget) : WebCanvasContext2D(offscreenCanvas2D) {

    override fun getImageData(sx: Int, sy: Int, swidth: Int, sheight: Int): BitmapPixels {
        // 获取源bitmap
        val srcBitmap = offscreenCanvas2D.bitmap

        // Scaling to logicSize makes sx, sy, swidth and sheight logical coordinates. With a
        // logical width of 100, sx 80 and swidth 50, the crop below is clipped to a width of 20.
        val scaledBmp = Bitmap.createScaledBitmap(
                srcBitmap,
                offscreenCanvas2D.logicSize.width.roundToInt(),
                offscreenCanvas2D.logicSize.height.roundToInt(),
                true
        )

        // 按要求区域裁剪，不超出bitmap边界
        val resultBmp = Bitmap.createBitmap(
                scaledBmp,
                sx,
                sy,
                Math.min(swidth, scaledBmp.width - sx),
                Math.min(sheight, scaledBmp.height - sy)
        )

        scaledBmp.recycle()

        return BitmapPixels(resultBmp)
    }

    companion object
}
