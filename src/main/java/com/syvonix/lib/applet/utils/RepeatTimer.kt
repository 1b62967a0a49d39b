package com.syvonix.lib.applet.utils

import android.os.Handler
import android.os.Looper
import com.syvonix.lib.applet.media.video.cast.ui.RepeatListener

/**
 * Ticks a listener on the main thread every period ms, repeat times (a negative repeat ticks until
 * stop): onStart first, onRepeat on each tick, onStop when it ends.
 */
class RepeatTimer {

    private val handler = Handler(Looper.getMainLooper())

    private var listener: RepeatListener? = null

    private var remaining = 0

    private var period = 0L

    private val tick = object : Runnable {
        override fun run() {
            val current = listener ?: return
            current.onRepeat()
            if (listener == null) return
            if (remaining > 0) remaining--
            if (remaining == 0) stop() else handler.postDelayed(this, period)
        }
    }

    fun start(period: Long, repeat: Int, listener: RepeatListener) {
        stop()
        this.period = period
        this.remaining = repeat
        this.listener = listener
        listener.onStart()
        if (repeat != 0) handler.postDelayed(tick, period) else stop()
    }

    fun stop() {
        handler.removeCallbacks(tick)
        val current = listener ?: return
        listener = null
        current.onStop()
    }
}
