/*
 * Image-drawing action that copies a bitmap supplied by ImageDrawAction onto the canvas. It maps a
 * source rectangle to a destination rectangle with the paint's image settings and logs the canvas
 * id and method name on each draw.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.page.components.canvas._2d.step.ImageDrawAction
import org.json.JSONArray

internal class ImageStepAction(
    private val stepFactory: ImageStepFactory,
    private val method: String,
    data: JSONArray,
    context: Context,
    imageData: JSONArray
) : ImageDrawAction(context, imageData) {

    override fun onDrawImage(
        canvas: Canvas,
        result: Bitmap,
        srcRect: Rect,
        dstRectF: RectF,
        paint: MyPaint
    ) {
        // Reading canvasId through stepFactory.canvas2d depends on that property being internal in
        // ImageStepFactory.
        FLog.d(
            "Canvas2DContext",
            "onDrawImage(${stepFactory.canvas2d.iCanvas.canvasId} - $method)"
        )
        // srcRect selects part of the bitmap and dstRectF selects the canvas area; drawBitmap
        // scales the source to fit the destination.
        canvas.drawBitmap(result, srcRect, dstRectF, paint.toImagePaint())
    }
}
