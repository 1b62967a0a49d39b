/*
 * Logs each Throwable it is given under the VideoPlayer tag and prints its stack trace, so it can
 * be passed wherever a (Throwable) -> Unit callback is expected.
 */
package com.syvonix.lib.applet.media.video.player.videoview

import com.syvonix.lib.applet.modules.log.FLog

object ErrorLogger : (Throwable) -> Unit {
    private fun logError(throwable: Throwable) {
        FLog.d("VideoPlayer", "capture onError $throwable")
        throwable.printStackTrace()
    }

    override fun invoke(p1: Throwable) {
        logError(p1)
    }
}
