/*
 * Holds one menu entry parsed by Gson from keys matching each property name; every field is
 * nullable, so absent keys leave null.
 */
package com.syvonix.lib.applet.sdk.model

import com.google.gson.annotations.SerializedName

data class FetchMenuInfoItem(
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("image")
    val image: String?,
    @SerializedName("darkImage")
    val darkImage: String?,
    @SerializedName("isBuiltin")
    val isBuiltin: Boolean?
)
