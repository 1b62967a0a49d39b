/*
 * Sets the text baseline from the raw string, with no validation here.
 */
package com.syvonix.lib.applet.canvas

object SetTextBaselineCommand {

    fun apply(
        context2D: CanvasContext,
        value: String
    ) {
        return context2D.setTextBaseline(value)
    }
}
