package com.syvonix.lib.applet.modules.report.model

/** One common report: app, device and the time it was built. */
internal data class CommonReportRecord(
    val app: CommonAppInfo,
    val device: DeviceInfo,
    val timestamp: Long
)
