/*
 * Draws a line segment from the current point to the given PointTo.
 */
package com.syvonix.lib.applet.canvas

private object ApplyPointOffset : (CanvasContext, WebCanvasContext2D.PointTo) -> Unit {

    override fun invoke(context2D: CanvasContext, point: WebCanvasContext2D.PointTo) {
        context2D.lineTo(point.x, point.y)
    }

}
