package com.syvonix.lib.applet.page.components.canvas._2d.step

import android.graphics.Canvas

/**
 * One parsed canvas command: created once, prepared before each draw, drawn, and recycled when
 * the canvas drops it. name tells steps apart (e.g. "setSize").
 */
interface DrawStep {
    var name: String

    fun onCreate()

    fun onPrepare()

    fun onDraw(canvas: Canvas)

    fun onRecycle()
}
