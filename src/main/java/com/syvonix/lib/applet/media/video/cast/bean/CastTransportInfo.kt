package com.syvonix.lib.applet.media.video.cast.bean

/** The renderer's answer to a transport query. */
data class CastTransportInfo(
    val currentTransportState: CastTransportState
)
