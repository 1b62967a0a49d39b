package com.syvonix.lib.applet.modules.report.model

/** One batch of events for the private report server, with the app and device they come from. */
internal data class PrivateReportRecord(
    val app: AppInfo,
    val device: DeviceInfo,
    val events: List<Event<*>>,
    val timestamp: Long,
    val extendInfo: Map<String, Any>
)
