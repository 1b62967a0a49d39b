/*
 * Draw action that runs a callback with the canvas and paint at draw time. Its recycle, create and
 * prepare stages do nothing. This suits steps that need no setup, such as "restore".
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas
import com.syvonix.lib.applet.page.components.canvas._2d.step.OnDrawAction

internal class OnDrawOnlyAction(
        private val onDrawCallback: (canvas: Canvas, paint: MyPaint) -> Unit
) : OnDrawAction {

    override fun onRecycle() {
    }

    override fun onCreate(paint: MyPaint) {
    }

    override fun onPrepare(paint: MyPaint) {
    }

    override fun onDraw(canvas: Canvas, paint: MyPaint) {
        onDrawCallback.invoke(canvas, paint)
    }
}
