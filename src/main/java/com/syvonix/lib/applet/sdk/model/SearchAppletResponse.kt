package com.syvonix.lib.applet.sdk.model

/** The applets a store search found. */
data class SearchAppletResponse(
    val list: List<FetchBindAppletInfo>?,
    val total: Int
)
