/*
 * Scales the canvas context by the point's x and y.
 */
package com.syvonix.lib.applet.canvas

internal object ScaleOp : (CanvasContext, WebCanvasContext2D.PointTo) -> Unit {

    override fun invoke(context2D: CanvasContext, point: WebCanvasContext2D.PointTo) {
        // Zero factors become 1, and the change is written into the passed point itself.
        if (point.x == 0F) {
            point.x = 1F
        }
        if (point.y == 0F) {
            point.y = 1F
        }
        context2D.scale(point.x, point.y)
    }

}
