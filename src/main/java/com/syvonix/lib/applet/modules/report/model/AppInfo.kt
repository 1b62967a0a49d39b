package com.syvonix.lib.applet.modules.report.model

/** The host app and SDK a private report comes from. */
internal data class AppInfo(
    val packageName: String,
    val versionName: String,
    val versionCode: String,
    val sdkKey: String?,
    val sdkVersion: String,
    val fingerprint: String?
)
