package com.syvonix.lib.applet.modules.report.model

/** The host app and SDK version in the common report. */
internal data class CommonAppInfo(
    val packageName: String,
    val appName: String,
    val appVersion: String,
    val sdkVersion: String
)
