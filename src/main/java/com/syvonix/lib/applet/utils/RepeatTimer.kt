package com.syvonix.lib.applet.utils

import com.syvonix.lib.applet.media.video.cast.ui.RepeatListener

/**
 * Ticks a [RepeatListener] on the main thread: onStart at once, onRepeat every period ms, [repeat]
 * times (-1: until stopped), and onStop when it ends or is stopped. Starting again restarts it.
 */
class RepeatTimer {

    private var listener: RepeatListener? = null
    private var remaining = 0
    private var period = 0L

    private val tick = object : Runnable {
        override fun run() {
            val current = listener ?: return
            current.onRepeat()
            if (remaining > 0 && --remaining == 0) {
                stop()
            } else if (listener === current) {
                MainHandler.handler.postDelayed(this, period)
            }
        }
    }

    fun start(period: Long, repeat: Int, listener: RepeatListener) {
        stop()
        this.period = period
        this.remaining = repeat
        this.listener = listener
        listener.onStart()
        MainHandler.handler.postDelayed(tick, period)
    }

    fun stop() {
        MainHandler.handler.removeCallbacks(tick)
        val current = listener ?: return
        listener = null
        current.onStop()
    }
}
