package com.syvonix.lib.applet.externallib.felipecsl.gifimageview.library

/** A view that plays a GIF given as bytes. */
interface GifView {
    fun startAnimation()
    fun stopAnimation()
    fun getGifWidth(): Int
    fun getGifHeight(): Int
    fun setGif(data: ByteArray)
}
