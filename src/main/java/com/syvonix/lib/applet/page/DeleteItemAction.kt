/*
 * Captures a key and value and, when invoked with a container, passes them to its
 * removeVideoPlayer call.
 */
package com.syvonix.lib.applet.page

import com.syvonix.lib.applet.floating.VideoPlayerContainer

internal class DeleteItemAction(
    private val key: String,
    private val value: String
) : (VideoPlayerContainer) -> Unit {
    override fun invoke(container: VideoPlayerContainer) {
        container.removeVideoPlayer(key, value)
    }
}
