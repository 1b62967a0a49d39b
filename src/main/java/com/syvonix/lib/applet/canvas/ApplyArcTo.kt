/*
 * Forwards a recorded arcTo command's two tangent points and radius to a CanvasContext.
 */
package com.syvonix.lib.applet.canvas

private object ApplyArcTo : (CanvasContext, WebCanvasContext2D.ArcTo) -> Unit {

    override fun invoke(context2D: CanvasContext, t: WebCanvasContext2D.ArcTo) {
        context2D.arcTo(t.x1, t.y1, t.x2, t.y2, t.radius)
    }

}
