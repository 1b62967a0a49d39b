/*
 * Adds a Canvas extension that makes every pixel transparent using PorterDuff CLEAR.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff

internal fun Canvas.clear() {
    // 将整个画布清除为透明
    drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
}
