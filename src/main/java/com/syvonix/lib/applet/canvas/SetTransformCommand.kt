package com.syvonix.lib.applet.canvas

import com.syvonix.lib.applet.canvas.text.FontState

object SetTransformCommand {

    fun apply(
        context2D: CanvasContext,
        t: FontState.Font
    ) {
        // Applies a FontState.Font as the context's font; no transform is changed here.
        context2D.font = t
    }
}
