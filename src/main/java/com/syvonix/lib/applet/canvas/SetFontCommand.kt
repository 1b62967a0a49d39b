/*
 * Sets the context's font name from a string argument.
 */
package com.syvonix.lib.applet.canvas

object SetFontCommand {

    fun apply(
        context2D: CanvasContext,
        value: String
    ) {
        return context2D.setFontName(value)
    }
}
