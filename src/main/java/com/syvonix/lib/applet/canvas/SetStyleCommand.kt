/*
 * Passes a PaintStyle straight to the context as its current style.
 */
package com.syvonix.lib.applet.canvas

import com.syvonix.lib.applet.canvas.text.PaintStyle

object SetStyleCommand {

    fun apply(
        context2D: CanvasContext,
        style: PaintStyle
    ) {
        return context2D.setStyle(style)
    }
}
