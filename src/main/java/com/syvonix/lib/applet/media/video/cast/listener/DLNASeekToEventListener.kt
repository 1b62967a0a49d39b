package com.syvonix.lib.applet.media.video.cast.listener

/** The result of one SeekTo request to a renderer. */
interface DLNASeekToEventListener {
    fun onSuccess(data: Long?)

    fun onFailed(msg: String?)
}
