/*
 * Adapts OnDrawAction to a typed parameter. The final overrides pass the current param to
 * overloads that subclasses override, so param can be reassigned between calls and each callback
 * sees its value at call time. The default overloads do nothing.
 */
package com.syvonix.lib.applet.page.components.canvas._2d.step

import android.graphics.Canvas

import com.syvonix.lib.applet.page.components.canvas._2d.MyPaint

internal open class SampleDrawAction<T>(
    var param : T
) : OnDrawAction {

    open fun onCreate(paint: MyPaint, param: T) {
    }

    open fun onPrepare(paint: MyPaint, param: T) {
    }

    open fun onDraw(canvas: Canvas, paint: MyPaint, param: T) {
    }

    open fun onRecycle(param: T) {
    }

    final override fun onCreate(paint: MyPaint) {
        onCreate(paint, param)
    }

    final override fun onPrepare(paint: MyPaint) {
        onPrepare(paint, param)
    }

    final override fun onDraw(canvas: Canvas, paint: MyPaint) {
        onDraw(canvas, paint, param)
    }

    final override fun onRecycle() {
        onRecycle(param)
    }
}
