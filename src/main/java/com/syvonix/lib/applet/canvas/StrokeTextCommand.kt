/*
 * Strokes the outline of text at the given x and y from the parsed TextParams.
 */
package com.syvonix.lib.applet.canvas

object StrokeTextCommand {

    fun apply(context2D: CanvasContext, text: WebCanvasContext2D.TextParams) {
        context2D.strokeText(
            text.text,
            text.x,
            text.y
        )
    }
}
