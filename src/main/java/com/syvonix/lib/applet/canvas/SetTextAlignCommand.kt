/*
 * Sets text alignment from the raw string, with no validation here.
 */
package com.syvonix.lib.applet.canvas

object SetTextAlignCommand {

    fun apply(
        context2D: CanvasContext,
        value: String
    ) {
        return context2D.setTextAlign(value)
    }
}
