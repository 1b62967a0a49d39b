package com.syvonix.lib.applet.pip.player

import com.syvonix.lib.applet.media.video.player.videoview.VideoPlayerView

/**
 * Told the play position of a video player view while it plays (the picture-in-picture progress bar).
 */
interface PlayTimeListener {

    fun onPlayTimeChanged(videoPlayer: VideoPlayerView, current: Int, duration: Int)
}
