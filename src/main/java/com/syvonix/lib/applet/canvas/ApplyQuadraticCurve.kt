/*
 * Forwards a recorded quadratic curve to a CanvasContext, passing the control point (cpx, cpy)
 * before the end point.
 */
package com.syvonix.lib.applet.canvas

private object ApplyQuadraticCurve : (CanvasContext, WebCanvasContext2D.QuadraticCurveTo) -> Unit {

    override fun invoke(context2D: CanvasContext, t: WebCanvasContext2D.QuadraticCurveTo) {
        context2D.quadraticCurveTo(t.cpx, t.cpy, t.x, t.y)
    }

}
