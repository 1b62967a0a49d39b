/*
 * Passes a parsed BezierCurveTo to the context as two control points followed by the end point, in
 * that order.
 */
package com.syvonix.lib.applet.canvas

private object ApplyBezier : (CanvasContext, WebCanvasContext2D.BezierCurveTo) -> Unit {

    override fun invoke(context2D: CanvasContext, t: WebCanvasContext2D.BezierCurveTo) {
        context2D.bezierCurveTo(t.cp1x, t.cp1y, t.cp2x, t.cp2y, t.x, t.y)
    }

}
