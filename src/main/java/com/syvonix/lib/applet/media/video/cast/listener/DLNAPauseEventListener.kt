package com.syvonix.lib.applet.media.video.cast.listener

/** The result of one Pause request to a renderer. */
interface DLNAPauseEventListener {
    fun onSuccess(data: Void?)

    fun onFailed(msg: String?)
}
