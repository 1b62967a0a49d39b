/*
 * Decodes 1D barcodes and QR codes from ARGB pixel buffers with ZXing's MultiFormatReader. The
 * constructor flags choose which formats go into the reader's hints, and this is done once. Each
 * decode call builds a binarized bitmap and tries a normal pass first. If that pass finds nothing,
 * it retries on inverted luminance. The reader is reset after every attempt, so no state carries
 * into the next attempt.
 */
package com.syvonix.lib.applet.barcode

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer

class BarcodeDecoder(oneD: Boolean = true, qrCode: Boolean = true) {

    private val reader = MultiFormatReader()

    init {
        // The 1D group holds eleven formats and QR_CODE is added after it, so with both flags set
        // the hint lists twelve formats.
        val formats = ArrayList<BarcodeFormat>()
        if (oneD) {
            formats.addAll(ArrayList<BarcodeFormat>(11).apply {
                add(BarcodeFormat.UPC_A)
                add(BarcodeFormat.UPC_E)
                add(BarcodeFormat.EAN_13)
                add(BarcodeFormat.EAN_8)
                add(BarcodeFormat.RSS_14)
                add(BarcodeFormat.RSS_EXPANDED)
                add(BarcodeFormat.CODE_39)
                add(BarcodeFormat.CODE_93)
                add(BarcodeFormat.CODE_128)
                add(BarcodeFormat.ITF)
                add(BarcodeFormat.CODABAR)
            })
        }
        if (qrCode) {
            formats.add(BarcodeFormat.QR_CODE)
        }
        reader.setHints(
            mapOf(
                DecodeHintType.POSSIBLE_FORMATS to formats,
                DecodeHintType.CHARACTER_SET to Charsets.UTF_8
            )
        )
    }

    /**
     * argbPixels must hold width*height packed ARGB values in row-major order. The result is null
     * when neither the normal nor the inverted pass finds a code.
     */
    fun decode(width: Int, height: Int, argbPixels: IntArray): Result? {
        val source = RGBLuminanceSource(width, height, argbPixels)
        val bitmap = BinaryBitmap(HybridBinarizer(source))
        // Catching Throwable turns every decode failure into null, including ZXing's
        // NotFoundException. The inverted retry below is chosen by that null.
        var result: Result? = try {
            reader.decodeWithState(bitmap)
        } catch (e: Throwable) {
            null
        } finally {
            reader.reset()
        }
        // The inverted pass reuses the same luminance source through invert(), so the pixels are
        // not converted again.
        if (result == null) {
            // Retry with inverted luminance for light-on-dark codes
            val bitmap2 = BinaryBitmap(HybridBinarizer(source.invert()))
            result = try {
                reader.decodeWithState(bitmap2)
            } catch (e: Throwable) {
                null
            } finally {
                reader.reset()
            }
        }
        return result
    }
}
