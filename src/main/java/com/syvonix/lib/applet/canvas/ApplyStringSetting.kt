/*
 * Uses the incoming string as the context's text baseline, passed unchanged.
 */
package com.syvonix.lib.applet.canvas

private object ApplyStringSetting : (CanvasContext, String) -> Unit {

    override fun invoke(context2D: CanvasContext, value: String) {
        context2D.setTextBaseline(value)
    }

}
