/*
 * Converts single-plane RGBA_8888 Images into ARGB int pixels, tightly packed RGBA bytes or a
 * Bitmap. Each function first calls requireRgbaFormat, which rejects other formats. It then walks
 * the plane row by row, stepping pixelStride bytes per pixel and skipping the padding between the
 * pixel data and rowStride.
 */
package com.syvonix.lib.applet.camera.util

import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.media.Image
import java.nio.ByteBuffer

fun toArgbPixels(image: Image, pixels: IntArray, cache: ByteArray?) {
    image.requireRgbaFormat()

    require(pixels.size == image.width * image.height) { "pixels.size < width * height" }

    val width = image.width
    val height = image.height
    val plane = image.planes[0]

    val buffer: ByteBuffer = plane.buffer
    val pixelStride = plane.pixelStride
    // Counts the bytes after each row's pixels; for example, width 100, pixelStride 4 and
    // rowStride 416 give 16 bytes skipped per row.
    val rowPadding = plane.rowStride - pixelStride * width

    // A reused cache must hold the whole buffer, buffer.limit() bytes; without a cache, a new
    // array is allocated on every call.
    val buf: ByteArray = if (cache != null) {
        require(cache.size >= buffer.limit()) { "cache.size < buffer.limit" }
        cache
    } else {
        ByteArray(buffer.limit())
    }
    buffer.get(buf, 0, buffer.remaining())

    var bufIndex = 0
    for (h in 0 until height) {
        for (w in 0 until width) {
            // Reorders R, G, B, A bytes into one ARGB int, so bytes 0x10, 0x20, 0x30, 0xFF give
            // 0xFF102030.
            pixels[h * width + w] = (buf[bufIndex].toInt() and 255 shl 16) or
                (buf[bufIndex + 1].toInt() and 255 shl 8) or
                (buf[bufIndex + 2].toInt() and 255) or
                (buf[bufIndex + 3].toInt() and 255 shl 24)

            bufIndex += pixelStride
        }
        bufIndex += rowPadding
    }
}

fun copyToRgbaBytes(image: Image, result: ByteArray, cache: ByteArray?) {
    image.requireRgbaFormat()

    require(result.size == image.width * image.height * 4) { "result.size < width * height * 4" }

    val width = image.width
    val height = image.height
    val plane = image.planes[0]

    val buffer: ByteBuffer = plane.buffer
    val pixelStride = plane.pixelStride
    val rowPadding = plane.rowStride - pixelStride * width

    val buf: ByteArray = if (cache != null) {
        require(cache.size >= buffer.limit()) { "cache.size < buffer.limit" }
        cache
    } else {
        ByteArray(buffer.limit())
    }
    buffer.get(buf, 0, buffer.remaining())

    var bufIndex = 0
    for (h in 0 until height) {
        for (w in 0 until width) {
            // Copies the four bytes in their RGBA order, dropping only the row padding.
            result[(h * width + w) * 4 + 0] = buf[bufIndex + 0]
            result[(h * width + w) * 4 + 1] = buf[bufIndex + 1]
            result[(h * width + w) * 4 + 2] = buf[bufIndex + 2]
            result[(h * width + w) * 4 + 3] = buf[bufIndex + 3]

            bufIndex += pixelStride
        }
        bufIndex += rowPadding
    }
}

fun toBitmap(image: Image): Bitmap {
    image.requireRgbaFormat()

    val plane = image.planes[0]
    val buffer: ByteBuffer = plane.buffer

    val pixelStride = plane.pixelStride
    val rowPadding = plane.rowStride - pixelStride * image.width

    // Widens the temporary bitmap by the padding measured in pixels so its rows match rowStride;
    // for example, 16 padding bytes over pixelStride 4 add 4 columns. The exact image area is then
    // cropped out, and the temporary bitmap is recycled.
    val tmpBitmap = Bitmap.createBitmap(
        image.width + (rowPadding.toFloat() / pixelStride).toInt(),
        image.height,
        Bitmap.Config.ARGB_8888
    )
    tmpBitmap.copyPixelsFromBuffer(buffer)
    val bitmap = Bitmap.createBitmap(tmpBitmap, 0, 0, image.width, image.height)
    tmpBitmap.recycle()
    return bitmap
}

private fun Image.requireRgbaFormat() {
    if (this.format != PixelFormat.RGBA_8888) {
        throw IllegalArgumentException("The image format is not PixelFormat.RGBA_8888")
    }
}
