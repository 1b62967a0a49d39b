package com.syvonix.lib.applet.canvas.image

import android.graphics.Bitmap
import java.nio.ByteBuffer
import java.util.UUID

class BitmapPixels(override val bitmap: Bitmap) :
    PixelSource {
    private val id: String = UUID.randomUUID().toString()

    /**
     * Raw pixel data of [bitmap], copied into a direct buffer on first access.
     */
    val data: ByteBuffer by lazy {
        // Sized to byteCount so copyPixelsToBuffer has room for every row of the bitmap.
        ByteBuffer.allocateDirect(bitmap.byteCount).also {

            bitmap.copyPixelsToBuffer(it)
        }
    }
}
