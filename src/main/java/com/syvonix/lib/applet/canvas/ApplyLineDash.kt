/*
 * Applies a line dash only when it holds at least two intervals. With zero or one interval it logs
 * a warning and returns without touching the context.
 */
package com.syvonix.lib.applet.canvas

import com.syvonix.lib.applet.canvas.text.FontState
import com.syvonix.lib.applet.modules.log.FLog

private object ApplyLineDash : (CanvasContext, FontState.LineDash) -> Unit {

    override fun invoke(context2D: CanvasContext, lineDash: FontState.LineDash) {
        if (lineDash.intervals.size >= 2) {
            context2D.setLineDash(lineDash)
        } else {
            FLog.w("WebCanvasContext2D", "lineDash illegal arguments")
        }
    }
}
