/*
 * Closes the current path; the Unit argument only fits the (CanvasContext, Unit) command shape.
 */
package com.syvonix.lib.applet.canvas

object ClosePathCommand {

    fun apply(context2D: CanvasContext, unit: Unit) {
        return context2D.closePath()
    }
}
