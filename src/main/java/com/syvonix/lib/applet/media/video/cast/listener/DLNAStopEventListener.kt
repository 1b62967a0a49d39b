package com.syvonix.lib.applet.media.video.cast.listener

/** The result of one Stop request to a renderer. */
interface DLNAStopEventListener {
    fun onSuccess(data: Void?)

    fun onFailed(msg: String?)
}
