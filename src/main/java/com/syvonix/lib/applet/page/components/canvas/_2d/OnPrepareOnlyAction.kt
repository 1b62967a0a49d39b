/*
 * Adapts one paint-configuring lambda to OnDrawAction and runs it only in onPrepare. The onCreate,
 * onDraw and onRecycle callbacks do nothing, so nothing is drawn on the canvas.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas

import com.syvonix.lib.applet.page.components.canvas._2d.step.OnDrawAction

internal class OnPrepareOnlyAction(
    private val onPrepare: (paint: MyPaint) -> Unit
) : OnDrawAction {

    override fun onCreate(paint: MyPaint) {
        // empty
    }

    override fun onPrepare(paint: MyPaint) {
        onPrepare.invoke(paint)
    }

    override fun onDraw(canvas: Canvas, paint: MyPaint) {
        // empty
    }

    override fun onRecycle() {
        // empty
    }
}
