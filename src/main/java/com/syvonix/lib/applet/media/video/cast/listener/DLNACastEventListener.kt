package com.syvonix.lib.applet.media.video.cast.listener

/** The result of sending a video to a renderer (the address it plays on success). */
interface DLNACastEventListener {
    fun onSuccess(dlnaUrl: String?)

    fun onFailed(msg: String?)
}
