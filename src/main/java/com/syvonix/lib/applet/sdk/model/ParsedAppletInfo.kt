package com.syvonix.lib.applet.sdk.model

/** The applet a WeChat applet QR code stands for, as the store resolves it. */
data class ParsedAppletInfo(
    val appId: String?,
    val path: String?
)
