package com.syvonix.lib.applet.media.video.cast.ui

/** The video a cast starts with: its source, title and the local position in ms. */
data class VideoData(
    val src: String,
    val name: String,
    val position: Long
)
