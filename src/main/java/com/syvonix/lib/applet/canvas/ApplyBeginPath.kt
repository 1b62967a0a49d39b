/*
 * Starts a new path on the context; the Unit argument carries nothing.
 */
package com.syvonix.lib.applet.canvas

private object ApplyBeginPath : (CanvasContext, Unit) -> Unit {

    override fun invoke(context2D: CanvasContext, p2: Unit) {
        context2D.beginPath()
    }

}
