/*
 * Hands a PaintStyle to the context's applyStyle, which decides how the style is used.
 */
package com.syvonix.lib.applet.canvas

import com.syvonix.lib.applet.canvas.text.PaintStyle

private object ApplyStyleObject : (CanvasContext, PaintStyle) -> Unit {

    override fun invoke(context2D: CanvasContext, style: PaintStyle) {
        context2D.applyStyle(style)
    }

}
