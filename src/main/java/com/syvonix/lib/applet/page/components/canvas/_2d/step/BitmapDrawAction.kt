/*
 * Base for draw actions that own a bitmap. Drawing is delegated to onDrawBitmap only while the
 * bitmap is present and not recycled. onRecycle recycles the bitmap and drops the reference, so
 * later draws do nothing.
 */
package com.syvonix.lib.applet.page.components.canvas._2d.step

import android.graphics.Bitmap
import android.graphics.Canvas

import com.syvonix.lib.applet.page.components.canvas._2d.MyPaint

internal abstract class BitmapDrawAction(
    var bitmap: Bitmap?
) : OnDrawAction {

    override fun onDraw(canvas: Canvas, paint: MyPaint) {
        bitmap?.also { bitmap ->
            if (!bitmap.isRecycled) {
                onDrawBitmap(canvas, bitmap)
            }
        }
    }

    abstract fun onDrawBitmap(canvas: Canvas, bitmap: Bitmap)

    override fun onRecycle() {
        bitmap?.also { bitmap ->
            if (!bitmap.isRecycled) {
                bitmap.recycle()
                this.bitmap = null
            }
        }
    }

}
