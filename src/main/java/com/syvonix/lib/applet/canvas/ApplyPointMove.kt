/*
 * Moves the context's current point to the given PointTo without drawing a segment.
 */
package com.syvonix.lib.applet.canvas

private object ApplyPointMove : (CanvasContext, WebCanvasContext2D.PointTo) -> Unit {

    override fun invoke(context2D: CanvasContext, point: WebCanvasContext2D.PointTo) {
        context2D.moveTo(point.x, point.y)
    }

}
