/*
 * Scales uniformly by reading the current transform, applying scale(f) to it and setting the
 * result back.
 */
package com.syvonix.lib.applet.canvas

object ScaleCommand {

    fun apply(
        context2D: CanvasContext,
        f: Float
    ) {
        val transform = context2D.transform
        context2D.setTransform(transform.scale(f))
    }
}
