package com.syvonix.lib.applet.sdk.model

/** A search of one store's applets by name or id. */
data class SearchAppletRequest(
    var apiServer: String,
    var text: String
)
