/*
 * Carries one API entry: a nullable name and URL read from JSON.
 */
package com.syvonix.lib.applet.sdk.model

import com.google.gson.annotations.SerializedName

data class FetchApi(
    @field:SerializedName("apiName") val apiName: String?,
    @field:SerializedName("url") val url: String?
)
