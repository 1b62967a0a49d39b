/*
 * Captures a data string and an ICallback and, when invoked with a container, hands both to its
 * handleOperateVideoPlayer call.
 */
package com.syvonix.lib.applet.page

import com.syvonix.lib.applet.floating.VideoPlayerContainer
import com.syvonix.lib.applet.interfaces.ICallback

internal class EvaluateJsAction(
    private val data: String,
    private val callback: ICallback
) : (VideoPlayerContainer) -> Unit {
    override fun invoke(container: VideoPlayerContainer) {
        container.handleOperateVideoPlayer(data, callback)
    }
}
