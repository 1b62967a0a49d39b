package com.syvonix.lib.applet.modules.report.model

/**
 * Payload of [AppletHideEvent]: the current page path and the duration.
 */
internal data class AppletHideEventPayload(
    val path: String?,
    val duration: Long
) : EventPayload()
