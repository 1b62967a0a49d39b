/*
 * Sets the line width from a parsed float value.
 */
package com.syvonix.lib.applet.canvas

object SetFloatCommand {

    fun apply(
        context2D: CanvasContext,
        value: Float
    ) {
        return context2D.setLineWidth(value)
    }
}
