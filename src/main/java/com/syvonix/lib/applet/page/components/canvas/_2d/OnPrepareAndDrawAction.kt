/*
 * Adapts two lambdas to OnDrawAction. The lambda stored as onCreate actually runs in onPrepare,
 * and the onDraw lambda runs in onDraw. The interface's own onCreate and onRecycle callbacks do
 * nothing.
 */
package com.syvonix.lib.applet.page.components.canvas._2d

import android.graphics.Canvas

import com.syvonix.lib.applet.page.components.canvas._2d.step.OnDrawAction

internal class OnPrepareAndDrawAction(
    private val onCreate: (paint: MyPaint) -> Unit,
    private val onDraw: (canvas: Canvas, paint: MyPaint) -> Unit,
) : OnDrawAction {

    override fun onCreate(paint: MyPaint) {
        // empty
    }

    override fun onPrepare(paint: MyPaint) {
        onCreate.invoke(paint)
    }

    override fun onDraw(canvas: Canvas, paint: MyPaint) {
        onDraw.invoke(canvas, paint)
    }

    override fun onRecycle() {
        // empty
    }
}
