package com.syvonix.lib.applet.externallib.easyphotos.easyphotos.models.album.entity

/** A photo or video taken or picked: its file, when it was taken (seconds), its size and type. */
data class Photo(
    val name: String,
    val path: String,
    val time: Long,
    val width: Int,
    val height: Int,
    val size: Long,
    val hash: String?,
    val type: String?
)
