package com.syvonix.lib.applet.modules.barcode

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Handler
import com.google.zxing.RGBLuminanceSource
import com.journeyapps.barcodescanner.Decoder as BarcodeDecoder
import kotlin.concurrent.thread

/**
 * Decodes the code in a picked image off the main thread and reports to [handler]: 1004 with the
 * Result, or 1003 when the image can't be read or holds no code. Large images are read scaled down to
 * about [MAX_SIDE] pixels on their longer side.
 */
internal class ImageDecodeTask(
    context: Context,
    private val uri: Uri?,
    private val decoder: BarcodeDecoder,
    private val handler: Handler
) {

    private val resolver = context.applicationContext.contentResolver

    fun decode() {
        thread(name = "barcode-image-decode") {
            val result = try {
                uri?.let { readAndDecode(it) }
            } catch (e: Exception) {
                null
            }
            if (result != null) {
                handler.obtainMessage(1004, result).sendToTarget()
            } else {
                handler.obtainMessage(1003).sendToTarget()
            }
        }
    }

    private fun readAndDecode(uri: Uri): com.google.zxing.Result? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2
        }
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        val bitmap = resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) } ?: return null
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return decoder.decode(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))
    }

    private companion object {
        const val MAX_SIDE = 1024
    }
}
