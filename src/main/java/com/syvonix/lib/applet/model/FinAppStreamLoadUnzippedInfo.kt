/*
 * Immutable record of seven values: app identifiers, version, two digest strings and a
 * subpackage-load flag.
 */
package com.syvonix.lib.applet.model

data class FinAppStreamLoadUnzippedInfo(
        val appId: String,
        val packName: String,
        val appType: String,
        val appVersion: String,
        val appMd5: String,
        val appFtpkgSha256: String,
        val isSubpackagesLoad: Boolean
)
