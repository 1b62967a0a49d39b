package com.syvonix.lib.applet.canvas

import com.syvonix.lib.applet.canvas.text.FontState

object SetTransformCommand {

    fun apply(
        context2D: CanvasContext,
        t: FontState.Font
    ) {
        // Applies a FontState.Font through setFont; no transform is changed here.
        return context2D.setFont(t)
    }
}
