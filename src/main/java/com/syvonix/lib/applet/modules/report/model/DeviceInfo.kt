package com.syvonix.lib.applet.modules.report.model

/** The device a report comes from. */
internal data class DeviceInfo(
    val deviceId: String,
    val platform: String,
    val systemVersion: String,
    val deviceVender: String,
    val deviceModel: String,
    val resolution: String
)
