package com.syvonix.lib.applet.sdk.model

import app.annotations3.c_2

/**
 * Both fields are nullable; callers must handle a missing apiName or url.
 */
data class FetchApi(
    @field:c_2("apiName") val apiName: String?,
    @field:c_2("url") val url: String?
)
