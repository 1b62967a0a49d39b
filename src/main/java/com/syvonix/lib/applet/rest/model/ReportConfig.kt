package com.syvonix.lib.applet.rest.model

/**
 * How the store wants private reports sent, in its own units: the interval in seconds and the
 * message size in kilobytes. A field left out keeps the runtime's current value.
 */
data class ReportConfig(
    val reportable: Boolean? = null,
    val reportCountThreshold: Int? = null,
    val reportInterval: Long? = null,
    val reportMsgSizeThreshold: Int? = null,
    val reportMsgTypes: List<String>? = null
)
