/*
 * Passes indices 0 to 5 to the context's transform call, so the array must hold six values.
 */
package com.syvonix.lib.applet.canvas

private object ApplyTransformMatrix : (CanvasContext, FloatArray) -> Unit {

    override fun invoke(context2D: CanvasContext, t: FloatArray) {
        context2D.transform(t[0], t[1], t[2], t[3], t[4], t[5])
    }

}
