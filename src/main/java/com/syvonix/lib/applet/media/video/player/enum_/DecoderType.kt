package com.syvonix.lib.applet.media.video.player.enum_

/** The decoder a video player plays with: Android's MediaPlayer, ExoPlayer or ijkplayer. */
enum class DecoderType {
    MEDIA_PLAYER,
    EXO_PLAYER,
    IJK_PLAYER
}
