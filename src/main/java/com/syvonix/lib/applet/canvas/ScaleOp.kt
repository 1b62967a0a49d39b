/*
 * Scales the canvas context by a point's x and y factors.
 */
package com.syvonix.lib.applet.canvas

internal object ScaleOp : (CanvasContext, WebCanvasContext2D.PointTo) -> Unit {

    override fun invoke(context2D: CanvasContext, o: WebCanvasContext2D.PointTo) {
        // A zero factor becomes 1, and this is written back into the passed PointTo.
        if (o.x == 0F) {
            o.x = 1F
        }
        if (o.y == 0F) {
            o.y = 1F
        }
        context2D.scale(o.x, o.y)
    }

}
