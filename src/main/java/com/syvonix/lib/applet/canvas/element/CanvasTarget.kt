package com.syvonix.lib.applet.canvas.element

import android.graphics.Bitmap

/** A canvas that draws into a bitmap of its own. */
interface CanvasTarget : CanvasElement {
    val bitmap: Bitmap
}
