/*
 * Builds QR bitmaps with ZXing and reads barcodes back from images. Each create* wrapper forwards
 * to encodeQrBitmap with only its leading arguments, leaving the rest at their defaults, except
 * createSimpleQrBitmap, which passes all eight. Decoding goes from a file path through
 * loadSampledBitmap, which shrinks tall images, into decodeQrText, which tries two binarizers in
 * turn. Both directions return null for empty input, negative sizes or unreadable images instead
 * of a bitmap or text.
 */
package app.util2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import androidx.annotation.ColorInt
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.WriterException
import com.google.zxing.common.GlobalHistogramBinarizer
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeWriter
import java.util.ArrayList
import java.util.EnumMap
import java.util.Hashtable

object QrCodes {
    @JvmStatic
    fun createQrBitmap(content: String?, width: Int, height: Int): Bitmap? {
        return encodeQrBitmap(content, width, height)
    }

    @JvmStatic
    fun createQrBitmapWithCharset(content: String?, width: Int, height: Int, charset: String?): Bitmap? {
        return encodeQrBitmap(content, width, height, charset)
    }

    @JvmStatic
    fun createQrBitmapWithErrorCorrection(content: String?, width: Int, height: Int, charset: String?, errorCorrectionLevel: String?): Bitmap? {
        return encodeQrBitmap(content, width, height, charset, errorCorrectionLevel)
    }

    @JvmStatic
    fun createQrBitmapWithMargin(content: String?, width: Int, height: Int, charset: String?, errorCorrectionLevel: String?, margin: String?): Bitmap? {
        return encodeQrBitmap(content, width, height, charset, errorCorrectionLevel, margin)
    }

    @JvmStatic
    fun createQrBitmapWithForeground(
        content: String?,
        width: Int,
        height: Int,
        charset: String?,
        errorCorrectionLevel: String?,
        margin: String?,
        @ColorInt foregroundColor: Int
    ): Bitmap? {
        return encodeQrBitmap(content, width, height, charset, errorCorrectionLevel, margin, foregroundColor)
    }

    @JvmStatic
    fun encodeQrBitmap(
        content: String?,
        width: Int,
        height: Int,
        charset: String? = "UTF-8",
        errorCorrectionLevel: String? = "H",
        margin: String? = "0",
        @ColorInt foregroundColor: Int = -0x1000000,
        @ColorInt backgroundColor: Int = -0x1
    ): Bitmap? {
        if (TextUtils.isEmpty(content)) {
            return null
        }
        // Zero passes this check; only negative sizes are rejected.
        return if (width < 0 || height < 0) {
            null
        } else try {
            // Each hint is added only when its string is non-empty, so null or an empty string
            // leaves the encoder's own behaviour for that hint.
            val hints = Hashtable<EncodeHintType, String?>()
            if (!TextUtils.isEmpty(charset)) {
                hints[EncodeHintType.CHARACTER_SET] = charset
            }
            if (!TextUtils.isEmpty(errorCorrectionLevel)) {
                hints[EncodeHintType.ERROR_CORRECTION] = errorCorrectionLevel
            }
            if (!TextUtils.isEmpty(margin)) {
                hints[EncodeHintType.MARGIN] = margin
            }
            // The encoder scales the code by a whole-number module multiple and centres it in the
            // requested size, so padding can remain even with margin 0.
            val bitMatrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
            // Only the rectangle spanning set modules is copied, so the result can be smaller than
            // requested. For example, a 25-module code asked for at 310×310 with margin 0 scales
            // by 12 to 300×300 at offset (5,5), and the bitmap comes out 300×300.
            val enclosingRectangle = bitMatrix.enclosingRectangle
            val enclosingWidth = enclosingRectangle[2]
            val enclosingHeight = enclosingRectangle[3]
            val pixels = IntArray(enclosingWidth * enclosingHeight)
            var y = enclosingRectangle[1]
            val maxY = y + enclosingHeight
            while (y < maxY) {
                var x = enclosingRectangle[0]
                val maxX = x + enclosingRectangle[2]
                while (x < maxX) {
                    // Coordinates are shifted by the rectangle's left and top, so its first column
                    // and row land at index 0 with a row stride of enclosingWidth.
                    pixels[(y - enclosingRectangle[1]) * enclosingWidth + (x - enclosingRectangle[0])] =
                        if (bitMatrix[x, y]) foregroundColor else backgroundColor
                    x++
                }
                y++
            }
            // ARGB_8888 keeps the alpha channel of the given colours.
            val bitmap = Bitmap.createBitmap(enclosingWidth, enclosingHeight, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, enclosingWidth, 0, 0, enclosingWidth, enclosingHeight)
            bitmap
        } catch (e: WriterException) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun createSimpleQrBitmap(content: String?, width: Int, height: Int): Bitmap? {
        // These are the same defaults as encodeQrBitmap except for a background colour of 0, whose
        // alpha is zero, so unset modules come out transparent.
        return encodeQrBitmap(content, width, height, "UTF-8", "H", "0", -0x1000000, 0x00000000)
    }

    @JvmStatic
    fun decodeQrFromPath(picturePath: String): String? {
        // A path that cannot be decoded gives a null bitmap, and decodeQrText returns null for it.
        return decodeQrText(loadSampledBitmap(picturePath))
    }

    private fun loadSampledBitmap(path: String): Bitmap? {
        return try {
            val options = BitmapFactory.Options()
            // This first decode only fills outWidth and outHeight, so the sample size is chosen
            // before any pixels are allocated.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            // The sample size is the height divided by 400, with a minimum of 1. A 1700-pixel-tall
            // image gives 4 and decodes about 425 tall, while anything under 800 tall gives 1.
            options.inSampleSize = if (options.outHeight / 400 > 0) options.outHeight / 400 else 1
            options.inJustDecodeBounds = false
            BitmapFactory.decodeFile(path, options)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns the text of the first barcode found among the listed formats. It tries a
     * HybridBinarizer first and a GlobalHistogramBinarizer second on the same luminance source.
     */
    fun decodeQrText(bitmap: Bitmap?): String? {
        val hints = EnumMap<DecodeHintType, Any>(DecodeHintType::class.java)
        val formats = ArrayList<BarcodeFormat>()
        formats.add(BarcodeFormat.AZTEC)
        formats.add(BarcodeFormat.CODABAR)
        formats.add(BarcodeFormat.CODE_39)
        formats.add(BarcodeFormat.CODE_93)
        formats.add(BarcodeFormat.CODE_128)
        formats.add(BarcodeFormat.DATA_MATRIX)
        formats.add(BarcodeFormat.EAN_8)
        formats.add(BarcodeFormat.EAN_13)
        formats.add(BarcodeFormat.ITF)
        formats.add(BarcodeFormat.MAXICODE)
        formats.add(BarcodeFormat.PDF_417)
        formats.add(BarcodeFormat.QR_CODE)
        formats.add(BarcodeFormat.RSS_14)
        formats.add(BarcodeFormat.RSS_EXPANDED)
        formats.add(BarcodeFormat.UPC_A)
        formats.add(BarcodeFormat.UPC_E)
        formats.add(BarcodeFormat.UPC_EAN_EXTENSION)
        hints[DecodeHintType.TRY_HARDER] = BarcodeFormat.QR_CODE
        // This list limits which readers MultiFormatReader runs during decode.
        hints[DecodeHintType.POSSIBLE_FORMATS] = formats
        hints[DecodeHintType.CHARACTER_SET] = "utf-8"
        var source: RGBLuminanceSource? = null
        return try {
            // A null bitmap throws here, before source is set, so the catch skips the second
            // attempt and returns null.
            val width = bitmap!!.getWidth()
            val height = bitmap.getHeight()
            val pixels = IntArray(width * height)
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
            source = RGBLuminanceSource(width, height, pixels)
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)), hints).text
        } catch (e: Exception) {
            e.printStackTrace()
            // The fallback needs the pixel source, so it runs only when the failure came from the
            // first decode and not from reading the bitmap.
            if (source != null) {
                try {
                    return MultiFormatReader().decode(BinaryBitmap(GlobalHistogramBinarizer(source)), hints).text
                } catch (t: Throwable) {
                    t.printStackTrace()
                }
            }
            null
        }
    }
}
