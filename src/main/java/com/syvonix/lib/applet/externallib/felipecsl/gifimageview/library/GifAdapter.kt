/*
 * Owns one StandardGifDecoder at a time and a main-thread Handler. load replaces the decoder and
 * shows the first frame. start posts the nextFrame runnable, which advances, hands over the bitmap
 * and reposts itself after the frame's delay until stop removes it or running turns false. destroy
 * stops and clears the decoder, after which start does nothing until load runs again.
 */
package com.syvonix.lib.applet.externallib.felipecsl.gifimageview.library

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.gifdecoder.GifDecoder
import com.bumptech.glide.gifdecoder.StandardGifDecoder

/**
 * Decodes a GIF with glide's gifdecoder and hands each frame to the frame listener on the main
 * thread, at the frame's own delay, looping until stopped.
 */
class GifAdapter {

    interface OnFrameListener {
        fun onFrame(bitmap: Bitmap)
    }

    private val handler = Handler(Looper.getMainLooper())
    private var decoder: StandardGifDecoder? = null
    private var frameListener: OnFrameListener? = null
    private var running = false

    private val nextFrame = object : Runnable {
        override fun run() {
            val gif = decoder ?: return
            // A runnable already taken off the queue still checks running, so it stops here after
            // stop().
            if (!running) return
            gif.advance()
            gif.nextFrame?.let { frameListener?.onFrame(it) }
            // Delays below 10 ms become 10, so a frame delay of 0 reposts every 10 ms instead of
            // immediately.
            handler.postDelayed(this, gif.nextDelay.coerceAtLeast(10).toLong())
        }
    }

    val width: Int get() = decoder?.width ?: 0

    val height: Int get() = decoder?.height ?: 0

    fun setFrameListener(listener: OnFrameListener?) {
        frameListener = listener
    }

    /** Reads the GIF and shows its first frame; a running loop goes on with the new one. */
    fun load(data: ByteArray) {
        decoder?.clear()
        decoder = StandardGifDecoder(SimpleBitmapProvider).also {
            it.read(data)
            // Moves the decoder onto the first frame before that frame is drawn.
            it.advance()
            it.nextFrame?.let { frame -> frameListener?.onFrame(frame) }
        }
    }

    fun start() {
        // Needs a loaded GIF; a second start while running is ignored, so the runnable is never
        // queued twice.
        if (running || decoder == null) return
        running = true
        handler.post(nextFrame)
    }

    fun stop() {
        running = false
        handler.removeCallbacks(nextFrame)
    }

    fun destroy() {
        stop()
        decoder?.clear()
        decoder = null
    }

    /**
     * Nothing is pooled: each request allocates fresh memory, and releases are dropped for the
     * garbage collector to reclaim.
     */
    private object SimpleBitmapProvider : GifDecoder.BitmapProvider {
        override fun obtain(width: Int, height: Int, config: Bitmap.Config): Bitmap =
            Bitmap.createBitmap(width, height, config)

        override fun release(bitmap: Bitmap) {}

        override fun obtainByteArray(size: Int): ByteArray = ByteArray(size)

        override fun release(bytes: ByteArray) {}

        override fun obtainIntArray(size: Int): IntArray = IntArray(size)

        override fun release(array: IntArray) {}
    }
}
