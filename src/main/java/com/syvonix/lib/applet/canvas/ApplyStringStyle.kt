/*
 * Assigns the incoming string directly to the context's direction property.
 */
package com.syvonix.lib.applet.canvas

private object ApplyStringStyle : (CanvasContext, String) -> Unit {

    override fun invoke(context2D: CanvasContext, value: String) {
        context2D.direction = value
    }

}
