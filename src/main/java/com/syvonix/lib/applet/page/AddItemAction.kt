/*
 * Wraps a key and value as a function that, given a container, forwards both to its
 * operateVideoPlayer call.
 */
package com.syvonix.lib.applet.page

import com.syvonix.lib.applet.floating.VideoPlayerContainer

internal class AddItemAction(
    private val key: String,
    private val value: String
) : (VideoPlayerContainer) -> Unit {
    override fun invoke(container: VideoPlayerContainer) {
        container.operateVideoPlayer(key, value)
    }
}
