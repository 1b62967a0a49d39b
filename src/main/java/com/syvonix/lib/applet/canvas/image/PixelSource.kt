package com.syvonix.lib.applet.canvas.image

import android.graphics.Bitmap

/** Pixels that a canvas can draw: an image or image data. */
interface PixelSource {
    val bitmap: Bitmap
    val width: Int get() = bitmap.width
    val height: Int get() = bitmap.height
}
