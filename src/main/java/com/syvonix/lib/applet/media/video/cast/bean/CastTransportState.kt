package com.syvonix.lib.applet.media.video.cast.bean

/** A renderer's transport state (the UPnP AVTransport states). */
enum class CastTransportState {
    STOPPED,
    PLAYING,
    TRANSITIONING,
    PAUSED_PLAYBACK,
    PAUSED_RECORDING,
    RECORDING,
    NO_MEDIA_PRESENT,
    CUSTOM;

    /** The renderer no longer plays the cast video. */
    fun isEnded(): Boolean = this == STOPPED || this == NO_MEDIA_PRESENT
}
