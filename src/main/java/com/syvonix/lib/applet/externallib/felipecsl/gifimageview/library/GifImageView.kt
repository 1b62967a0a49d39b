/*
 * Shows an animated GIF in an ImageView. Raw GIF bytes go to a GifAdapter through setGif, each
 * frame the adapter reports becomes the view's bitmap, and the start, stop and destroy calls pass
 * straight through to the adapter. On top of the normal ImageView touch handling sits a simple tap
 * detector, which runs only once a tap listener has been set.
 */
package com.syvonix.lib.applet.externallib.felipecsl.gifimageview.library

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.ImageView
import com.syvonix.lib.applet.page.ViewLifecycleListener
import kotlin.math.abs

@SuppressLint("AppCompatCustomView")
class GifImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ImageView(context, attrs), GifView, ViewLifecycleListener {

    private val gifAdapter by lazy { GifAdapter() }

    private var onTapListener: OnTapListener? = null
    private var downX = 0f
    private var downY = 0f
    /**
     * Set true on ACTION_DOWN and cleared once the finger strays past scaledTouchSlop; ACTION_UP
     * reports a tap only while it is still true.
     */
    private var tapCandidate = false
    private val scaledTouchSlop by lazy { ViewConfiguration.get(context).scaledTouchSlop.toFloat() }

    init {
        // Registered during construction; this listener is the only code in the view that replaces
        // the displayed bitmap with a new frame.
        gifAdapter.setFrameListener(object : GifAdapter.OnFrameListener {
            override fun onFrame(bitmap: Bitmap) {
                setImageBitmap(bitmap)
            }
        })
    }

    /**
     * Starts gif animation loop
     */
    override fun startAnimation() {
        gifAdapter.start()
    }

    /**
     * Stops gif animation loop
     */
    override fun stopAnimation() {
        gifAdapter.stop()
    }

    /**
     * Gets the bitmap width
     * @return bitmap width
     */
    override fun getGifWidth(): Int {
        return gifAdapter.width
    }

    /**
     * Gets the bitmap height
     * @return bitmap height
     */
    override fun getGifHeight(): Int {
        return gifAdapter.height
    }

    /**
     * Reached through ViewLifecycleListener; it hands teardown to the adapter.
     */
    override fun onDetachedFromWindowByDestroy() {
        gifAdapter.destroy()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no listener, events skip tap tracking and go only to the normal ImageView handling.
        if (onTapListener == null) return super.onTouchEvent(event)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                tapCandidate = true
                downX = event.x
                downY = event.y
            }

            MotionEvent.ACTION_MOVE -> {
                // With a slop of 8 px, a down at (10,10) followed by a move to (15,20) drifts 10
                // px in y, so the press no longer counts as a tap.
                if (abs(event.x - downX) > scaledTouchSlop || abs(event.y - downY) > scaledTouchSlop) {
                    tapCandidate = false
                }
            }

            // The whole press, from down to up, must last under 200 ms and stay within the slop;
            // the listener is called, and the event still reaches super below.
            MotionEvent.ACTION_UP -> if (event.eventTime - event.downTime < 200 && tapCandidate) onTapListener?.onTap()
        }

        return super.onTouchEvent(event)
    }

    /**
     * Sets the gif to be displayed.
     * @param data a byte array containing the contents of the GIF bitmap
     */
    override fun setGif(data: ByteArray) {
        gifAdapter.load(data)
    }

    fun setOnTapListener(onTapListener: OnTapListener) {
        this.onTapListener = onTapListener
    }

    interface OnTapListener {
        fun onTap()
    }

    companion object

}
