package com.syvonix.lib.applet.rest.model

/** One condition of a gray-release lookup: a device or user property and its value. */
data class GrayAppletVersionConfig(
    var key: String,
    var value: Any?
)
