/*
 * Uses the incoming float as the context's line width, passed through unchanged.
 */
package com.syvonix.lib.applet.canvas

private object ApplyFloatValue : (CanvasContext, Float) -> Unit {

    override fun invoke(context2D: CanvasContext, value: Float) {
        context2D.setLineWidth(value)
    }

}
