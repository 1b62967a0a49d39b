/*
 * Captures and shrinks bitmaps: it renders a wrapped platform WebView into a bitmap, decodes a
 * file only when it exists, and downscales a bitmap until its byte count fits a limit. Capture
 * returns null when the wrapped view is not a platform WebView. Shrinking first jumps near the
 * target with one area-based scale, then keeps applying small steps.
 */
package com.syvonix.lib.applet.modules.ext

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import com.syvonix.lib.applet.webview.WebView
import java.io.File
import kotlin.math.sqrt

internal fun WebView.snapshot(fullPage: Boolean): Bitmap? {
    val wb = webView

    when (wb) {
        is android.webkit.WebView -> {
            if (fullPage) {
                // Full-page height is content height times the deprecated scale factor, so the
                // bitmap covers the whole page rather than only the visible part.
                @Suppress("DEPRECATION")
                val bitmap = Bitmap.createBitmap(
                    wb.measuredWidth,
                    (wb.contentHeight * wb.scale).toInt(), Bitmap.Config.RGB_565
                )
                val c = Canvas(bitmap)
                wb.draw(c)
                return bitmap
            } else {
                // The drawing cache is switched on only around the copy.
                wb.isDrawingCacheEnabled = true
                val bitmap = Bitmap.createBitmap(wb.drawingCache)
                wb.isDrawingCacheEnabled = false
                return bitmap
            }
        }
    }

    return null
}

fun decodeFileIfExists(file: File?, options: BitmapFactory.Options?): Bitmap? {
    if (file == null || !file.exists()) {
        return null
    }
    return BitmapFactory.decodeFile(file.absolutePath, options)
}

internal fun Bitmap.compressToTargetSize(targetSize: Int): Bitmap {
    val originSize = this.byteCount
    if (originSize <= targetSize) return this
    // 先将图片按比例缩小到目标大小的估算值附近
    val s = sqrt(targetSize.toDouble() / originSize).toFloat() - 0.01f
    val matrix = Matrix().apply {
        setScale(s, s)
    }
    var result = Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
    var size = result.byteCount
    // 每轮都缩小0.05， 保证最终size接近目标值的同时也不会因缩小过度导致太“模糊”
    while (size > targetSize) {
        // Each pass scales the previous result by 0.95 per side, cutting its area to about 90%.
        matrix.setScale(0.95f, 0.95f)
        result = Bitmap.createBitmap(result, 0, 0, result.width, result.height, matrix, true)
        size = result.byteCount
    }
    return result
}
