/*
 * Turns a JSON image-data payload into a bitmap and writes it onto the canvas. apply parses the
 * first array element into an ImageDataWrapper holding pixels, a destination point and a dirty
 * rectangle, and invoke passes those to putImageData. Parsing errors are thrown, not reported
 * through ActionResult.
 */
package com.syvonix.lib.applet.canvas

import android.graphics.Bitmap
import android.util.Base64

import com.syvonix.lib.applet.canvas.image.BitmapPixels
import com.syvonix.lib.applet.modules.ext.orIfNaN

import org.json.JSONArray

import java.nio.ByteBuffer

class ImageDataParser : WebCanvasContext2D.DrawAction<WebCanvasContext2D.ImageDataWrapper> {

    private fun createImageDataWrapper(data: JSONArray): WebCanvasContext2D.ImageDataWrapper {
        val dataObj = data.optJSONObject(0)
        // imgData, width, height, data, x and y are required, and the get calls throw
        // JSONException when any of them is absent.
        val imgData = dataObj.getJSONObject("imgData")
        val width = imgData.getInt("width")
        val height = imgData.getInt("height")
        val dataStr = imgData.getString("data")
        val x = dataObj.getDouble("x").orIfNaN(0.0).toFloat()
        val y = dataObj.getDouble("y").orIfNaN(0.0).toFloat()
        // The dirty rectangle defaults to the whole image, so a 4x3 image with no dirty fields
        // uses 0, 0, 4, 3.
        val dirtyX = dataObj.optInt("dirtyX", 0)
        val dirtyY = dataObj.optInt("dirtyY", 0)
        val dirtyWidth = dataObj.optInt("dirtyWidth", width)
        val dirtyHeight = dataObj.optInt("dirtyHeight", height)
        // Pixel bytes arrive Base64 encoded and are copied into an ARGB_8888 bitmap.
        val decode = Base64.decode(dataStr, Base64.NO_WRAP)
        require(width > 0 && height > 0) { "Invalid image data size: ${width}x$height" }
        // The product is computed in Long so large sizes cannot overflow Int; a 10x10 image needs
        // at least 400 decoded bytes, four per pixel, and extra bytes are allowed.
        require(width.toLong() * height.toLong() * 4L <= decode.size.toLong()) {
            "Image data length ${decode.size} does not match size ${width}x$height"
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(decode))

        return WebCanvasContext2D.ImageDataWrapper(
            BitmapPixels(bitmap),
            x,
            y,
            dirtyX,
            dirtyY,
            dirtyWidth,
            dirtyHeight
        )
    }

    override fun apply(data: JSONArray): WebCanvasContext2D.ActionResult<WebCanvasContext2D.ImageDataWrapper> {
        return WebCanvasContext2D.ActionResult.success(createImageDataWrapper(data))
    }

    override fun invoke(context2D: CanvasContext, params: WebCanvasContext2D.ImageDataWrapper) {
        // The destination point is truncated to Int, so an x of 3.7 draws at column 3.
        context2D.putImageData(
            params.imageData,
            params.x.toInt(),
            params.y.toInt(),
            params.dirtyX,
            params.dirtyY,
            params.dirtyWidth,
            params.dirtyHeight
        )
    }
}
