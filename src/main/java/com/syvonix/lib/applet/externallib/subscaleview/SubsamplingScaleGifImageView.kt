/*
 * Shows an animated GIF in a zoomable subsampling image view. A GifAdapter decodes the bytes given
 * to setGif and reports each frame back as a bitmap. Each frame replaces the image while passing
 * the current view state, so zoom and pan carry across frames. Starting, stopping and size queries
 * go straight to the adapter, and detaching from the window destroys it. Touch events feed a small
 * tap detector and then always reach the base view's gesture handling.
 */
package com.syvonix.lib.applet.externallib.subscaleview

import android.annotation.SuppressLint
import android.content.Context
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.syvonix.lib.applet.externallib.felipecsl.gifimageview.library.GifAdapter
import com.syvonix.lib.applet.externallib.felipecsl.gifimageview.library.GifView
import kotlin.math.abs

/**
 * GIF-enabled SubsamplingScaleImageView that also reports single taps.
 */
class SubsamplingScaleGifImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : SubsamplingScaleImageView(context, attrs), GifView {

    private val gifAdapter: GifAdapter by lazy(GifAdapterInitializer)

    /**
     * Lazy, so the ViewConfiguration is only read on the first move event that needs it.
     */
    private val scaledTouchSlop by lazy {
        ViewConfiguration.get(getContext()).scaledTouchSlop.toFloat()
    }

    private var lastTouchX = 0f
    private var lastTouchY = 0f
    /**
     * Set on press and cleared once the finger drifts past the slop on either axis; only an up
     * event with this still set can count as a tap.
     */
    private var tapPending = false
    private var onTapListener: OnTapListener? = null

    init {
        gifAdapter.setFrameListener(object : GifAdapter.OnFrameListener {
            override fun onFrame(bitmap: Bitmap) {
                this@SubsamplingScaleGifImageView.setImage(ImageSource.bitmap(bitmap), this@SubsamplingScaleGifImageView.state)
            }
        })
    }

    override fun startAnimation() {
        gifAdapter.start()
    }

    override fun stopAnimation() {
        gifAdapter.stop()
    }

    override fun getGifHeight(): Int = gifAdapter.height

    override fun getGifWidth(): Int = gifAdapter.width

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        gifAdapter.destroy()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                tapPending = true
                lastTouchX = ev.x
                lastTouchY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                if (abs(ev.x - lastTouchX) > scaledTouchSlop || abs(ev.y - lastTouchY) > scaledTouchSlop) {
                    tapPending = false
                }
            }
            MotionEvent.ACTION_UP -> {
                // A tap needs release under 200 ms after the press with no drift: a 150 ms press
                // that moved 2 px against an 8 px slop fires the listener, a 250 ms one does not.
                if (ev.eventTime - ev.downTime < 200 && tapPending) {
                    onTapListener?.onTap()
                }
            }
        }
        // The tap listener never consumes the event, so pinch zoom and panning in the base view
        // still work.
        return super.onTouchEvent(ev)
    }

    override fun setGif(data: ByteArray) {
        gifAdapter.load(data)
    }

    fun setOnTapListener(onTapListener: OnTapListener) {
        this.onTapListener = onTapListener
    }

    interface OnTapListener {
        fun onTap()
    }
}
