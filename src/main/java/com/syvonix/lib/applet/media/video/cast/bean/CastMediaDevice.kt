package com.syvonix.lib.applet.media.video.cast.bean

/** A cast renderer found on the local network; equal by id. */
data class CastMediaDevice(
    val id: String,
    val name: String,
    val deviceType: String
)
