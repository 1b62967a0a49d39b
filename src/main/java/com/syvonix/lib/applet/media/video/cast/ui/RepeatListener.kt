package com.syvonix.lib.applet.media.video.cast.ui

/** The ticks of a RepeatTimer. */
interface RepeatListener {
    fun onStart()

    fun onRepeat()

    fun onStop()
}
