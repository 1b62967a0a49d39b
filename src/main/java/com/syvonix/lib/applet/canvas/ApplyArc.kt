/*
 * Forwards a parsed Arc's center, radius, angles and direction flag unchanged to the context's arc
 * call.
 */
package com.syvonix.lib.applet.canvas

private object ApplyArc : (CanvasContext, WebCanvasContext2D.Arc) -> Unit {

    override fun invoke(context2D: CanvasContext, t: WebCanvasContext2D.Arc) {
        context2D.arc(t.x, t.y, t.r, t.startAngle, t.endAngle, t.counterclockwise)
    }

}
