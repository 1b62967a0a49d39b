/*
 * Draw callback that sets the paint's text size only when the size is above zero.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas

internal object SetPositiveTextSize : (Canvas, MyPaint, Float) -> Unit {
    /**
     * Zero, negatives and NaN leave the text size unchanged, so FontSizeParser's -1 result has no
     * effect.
     */
    override fun invoke(canvas: Canvas, paint: MyPaint, size: Float): Unit = size.takeIf { it > 0 }
        ?.let { paint.textSize = it }
        ?: Unit
}
