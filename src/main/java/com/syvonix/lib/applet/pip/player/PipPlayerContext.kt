/*
 * Bundles a host, an optional video player and its page so a picture-in-picture window can read
 * player state and switch PiP on or off through PlayerWindowManager. Entering is gated: a caller
 * sets isPendingPip first, then enterPipMode starts PiP and clears the flag. Snapshots are passed
 * on to the player's frame capture.
 */
package com.syvonix.lib.applet.pip.player

import android.graphics.Bitmap
import android.net.Uri
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.media.video.player.model.PlayerOptions
import com.syvonix.lib.applet.media.video.player.videoview.VideoPlayerView
import com.syvonix.lib.applet.media.video.server.PlayerWindowManager
import com.syvonix.lib.applet.modules.ext.emptyIfNull
import com.syvonix.lib.applet.page.PageCore
import java.io.File

class PipPlayerContext(val host: Host, val videoPlayer: VideoPlayerView?, val pageInfo: PageCore?) {

    private var pendingPip = false

    var isPendingPip: Boolean
        set(value) {
            pendingPip = value
        }
        get() = pendingPip

    val playerOptions: PlayerOptions? get() = videoPlayer?.playerOption
    val videoPlayerId: String
        get() = videoPlayer?.playerOption?.videoPlayerId.emptyIfNull()
    val isInPipMode get() = PlayerWindowManager.isVideoInPipMode(host)
    val isPlaying get() = videoPlayer?.isPlaying() ?: false

    fun enterPipMode() {
        // Without the pending flag this does nothing, and clearing it afterwards means a repeated
        // call cannot start PiP twice.
        if (isPendingPip) {
            PlayerWindowManager.startVideoPipMode(this)
            isPendingPip = false
        }
    }

    fun exitPipMode() {
        PlayerWindowManager.stopVideoPipMode(host)
    }

    fun takeSnapshot(
        enableLog: Boolean,
        callback: (Bitmap?, File?, Uri?, Int?, Int?, Boolean?) -> Unit
    ) {
        // When videoPlayer is null, the callback is never invoked.
        videoPlayer?.captureFrame(enableLog, callback)
    }
}
