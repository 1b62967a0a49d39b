package com.syvonix.lib.applet.media.video.cast.bean

/**
 * The renderer's answer to a position query: the played time and the track's duration, both as
 * "H:MM:SS" the way renderers report them.
 */
data class CastPositionInfo(
    val relTime: String,
    val track: Track
) {
    data class Track(val metaData: MetaData)

    data class MetaData(val duration: String)
}
