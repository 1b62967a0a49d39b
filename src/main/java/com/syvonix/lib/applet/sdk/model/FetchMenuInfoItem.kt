/*
 * Menu entry read from JSON; each field is nullable, so missing keys stay null.
 */
package com.syvonix.lib.applet.sdk.model

import com.google.gson.annotations.SerializedName as FieldAlias

data class FetchMenuInfoItem(
    @FieldAlias("id")
    val id: String?,
    @FieldAlias("name")
    val name: String?,
    @FieldAlias("image")
    val image: String?,
    @FieldAlias("darkImage")
    val darkImage: String?,
    @FieldAlias("isBuiltin")
    val isBuiltin: Boolean?
)
