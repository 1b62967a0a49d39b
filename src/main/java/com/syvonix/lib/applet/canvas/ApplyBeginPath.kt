/*
 * Starts a new path on a CanvasContext; the Unit argument carries no data.
 */
package com.syvonix.lib.applet.canvas

private object ApplyBeginPath : (CanvasContext, Unit) -> Unit {

    override fun invoke(context2D: CanvasContext, unit: Unit) {
        context2D.beginPath()
    }

}
