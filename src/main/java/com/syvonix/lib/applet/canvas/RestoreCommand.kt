/*
 * Restores the saved context state; the Unit argument fits the argument-free command shape.
 */
package com.syvonix.lib.applet.canvas

object RestoreCommand {

    fun apply(context2D: CanvasContext, unit: Unit) {
        return context2D.restore()
    }
}
