/*
 * Applies one recorded shadow command to a CanvasContext by calling four setters in turn: color,
 * blur, horizontal offset, then vertical offset.
 */
package com.syvonix.lib.applet.canvas

private object ApplyShadowBlur : (CanvasContext, WebCanvasContext2D.ShadowBlur) -> Unit {

    override fun invoke(context2D: CanvasContext, shadowBlur: WebCanvasContext2D.ShadowBlur) {
        context2D.apply {
            setShadowColor(shadowBlur.color)
            setShadowBlur(shadowBlur.blur)
            setShadowOffsetX(shadowBlur.offsetX)
            setShadowOffsetY(shadowBlur.offsetY)
        }
    }
}
