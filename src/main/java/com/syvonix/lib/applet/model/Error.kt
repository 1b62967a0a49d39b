package com.syvonix.lib.applet.model

/**
 * An applet start or load failure as the runtime shows it: the runtime's error code (11000-12xxx),
 * a title and the message.
 */
data class Error(
    val errCode: Int,
    val title: String,
    val message: String
)
