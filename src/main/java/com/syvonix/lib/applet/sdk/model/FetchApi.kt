/*
 * Gson-mapped pair of an API name and its URL, both nullable.
 */
package com.syvonix.lib.applet.sdk.model

import com.google.gson.annotations.SerializedName as c_2

data class FetchApi(
    @field:c_2("apiName") val apiName: String?,
    @field:c_2("url") val url: String?
)
