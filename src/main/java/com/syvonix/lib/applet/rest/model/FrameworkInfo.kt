package com.syvonix.lib.applet.rest.model

/** The store's framework ("basic pack") record: GET runtime/latest-basic-pack. */
data class FrameworkInfo(
    var version: String = "",
    var sequence: Int = 0,
    var downUrl: String = "",
    var downMd5: String = "",
    var ftpkgUrl: String? = "",
    var ftpkgSha256: String? = "",
    /** Set from the host's decrypt handler before an encrypted package is unpacked. */
    var password: String? = null
)
