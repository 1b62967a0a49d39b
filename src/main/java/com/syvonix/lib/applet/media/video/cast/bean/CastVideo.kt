package com.syvonix.lib.applet.media.video.cast.bean

/** What is sent to a renderer: the video's address (a web URL or a local file path) and its title. */
data class CastVideo(
    val path: String,
    val name: String
)
