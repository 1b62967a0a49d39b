package com.syvonix.lib.applet.camera.gl.model

import com.syvonix.lib.applet.utils.CanvasSize

/** A size in pixels that a renderer updates in place. */
class ViewSize(var width: Int, var height: Int) {
    fun isEmpty(): Boolean = width <= 0 || height <= 0

    fun toCanvasSize(): CanvasSize = CanvasSize(width, height)
}
