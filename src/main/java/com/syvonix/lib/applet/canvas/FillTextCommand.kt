/*
 * Fills text at the given x and y from the parsed TextParams.
 */
package com.syvonix.lib.applet.canvas

object FillTextCommand {

    fun apply(context2D: CanvasContext, text: WebCanvasContext2D.TextParams) {
        context2D.fillText(
            text.text,
            text.x,
            text.y
        )
    }
}
