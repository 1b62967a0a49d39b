package com.syvonix.lib.applet.canvas3

import android.graphics.Bitmap

/**
 * Stand-in for the game canvas's drawing context, part of the V8 game renderer that is not rebuilt
 * here: it holds the bitmap a game draws on, of the canvas's size.
 */
class V8CanvasContext(width: Int, height: Int) {

    val bitmap: Bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)

    /** The canvas left its window; the bitmap stays for a later attach. */
    fun onDetach() {}
}
