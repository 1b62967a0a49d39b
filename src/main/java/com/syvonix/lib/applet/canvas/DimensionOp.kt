/*
 * Canvas operation that sets the context's dimensions to the point's x and y.
 */
package com.syvonix.lib.applet.canvas

internal object DimensionOp : (CanvasContext, WebCanvasContext2D.PointTo) -> Unit {

    override fun invoke(context2D: CanvasContext, point: WebCanvasContext2D.PointTo) {
        context2D.setDimensions(point.x, point.y)
    }

}
