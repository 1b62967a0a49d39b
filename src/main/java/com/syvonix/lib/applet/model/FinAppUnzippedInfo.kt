package com.syvonix.lib.applet.model

/** What was unzipped for an applet under one framework version (StorageUtil.saveUnzippedInfo). */
data class FinAppUnzippedInfo(
    val appId: String,
    val appType: String,
    val appVersion: String,
    val appMd5: String,
    val appFtpkgSha256: String,
    val isSubpackagesLoad: Boolean
)
