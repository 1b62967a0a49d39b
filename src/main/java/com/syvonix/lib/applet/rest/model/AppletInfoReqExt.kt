package com.syvonix.lib.applet.rest.model

/** One entry of an applet-info request's customConfig, such as the user id. */
data class AppletInfoReqExt(
    val key: String,
    val value: String
)
