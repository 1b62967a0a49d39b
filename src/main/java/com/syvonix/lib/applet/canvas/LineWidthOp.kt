/*
 * Applies the given float line width to the canvas context.
 */
package com.syvonix.lib.applet.canvas

internal object LineWidthOp : (CanvasContext, Float) -> Unit {

    override fun invoke(context2D: CanvasContext, width: Float) {
        context2D.setLineWidth(width)
    }

}
