/*
 * Holds one package entry parsed by Gson from JSON. Every field is nullable, so an absent key
 * leaves null rather than failing.
 */
package com.syvonix.lib.applet.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * Only fileUrl is a var, so it can be reassigned after parsing.
 */
public data class FetchPackage(
        @SerializedName("fileMd5") val fileMd5: String?,
        @SerializedName("fileUrl") var fileUrl: String?,
        @SerializedName("filename") val filename: String?,
        @SerializedName("ftpkgUrl") val ftpkgUrl: String?,
        @SerializedName("ftpkgSha256") val ftpkgSha256: String?,
        @SerializedName("independent") val independent: Boolean?,
        @SerializedName("name") val name: String?,
        @SerializedName("pages") val pages: List<String>?,
        @SerializedName("root") val root: String?
)
