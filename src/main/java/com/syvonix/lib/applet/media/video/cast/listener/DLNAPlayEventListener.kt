package com.syvonix.lib.applet.media.video.cast.listener

/** The result of one Play request to a renderer. */
interface DLNAPlayEventListener {
    fun onSuccess(data: Void?)

    fun onFailed(msg: String?)
}
