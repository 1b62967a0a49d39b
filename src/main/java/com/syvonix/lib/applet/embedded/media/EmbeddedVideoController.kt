package com.syvonix.lib.applet.embedded.media

/**
 * The embedded clients of one video player (by video-player-id): the player widget and the
 * controller client that draws its controls. Whichever registers second finds the first; a player
 * widget waiting for its controller hears of it through [OnAvailableCallback].
 */
class EmbeddedVideoController {

    var videoPlayerWidget: VideoPlayerEmbeddedWidget? = null
        private set

    private var videoControllerClient: VideoControllerEmbeddedClient? = null

    private var availableCallback: OnAvailableCallback? = null

    fun register(widget: VideoPlayerEmbeddedWidget) {
        videoPlayerWidget = widget
    }

    fun register(client: VideoControllerEmbeddedClient) {
        videoControllerClient = client
        availableCallback?.onAvailable(client)
    }

    fun getVideoControllerClient(): VideoControllerEmbeddedClient? = videoControllerClient

    fun setAvailableCallback(callback: OnAvailableCallback?) {
        availableCallback = callback
    }

    interface OnAvailableCallback {
        fun onAvailable(videoControllerEmbeddedClient2: VideoControllerEmbeddedClient)
    }
}
