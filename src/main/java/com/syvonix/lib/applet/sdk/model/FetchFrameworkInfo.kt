/*
 * Framework version with two download URLs, one paired with MD5, one with SHA-256.
 */
package com.syvonix.lib.applet.sdk.model

data class FetchFrameworkInfo(
    val version: String,
    val downUrl: String,
    val downMd5: String,
    val ftpkgUrl: String,
    val ftpkgSha256: String
)
