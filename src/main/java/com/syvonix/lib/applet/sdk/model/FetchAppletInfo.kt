/*
 * Carries the metadata of one applet as received in JSON, with Gson filling each field from the
 * key named in its aliased SerializedName annotation. Only appId is declared non-null; every other
 * field is nullable, so code reading this model has to handle absent values.
 */
package com.syvonix.lib.applet.sdk.model

import com.google.gson.JsonElement as j
import com.google.gson.annotations.SerializedName as c_2

/**
 * Nested lists and objects map to their own model types, while extInfo stays a raw JsonElement
 * whose structure is left for callers to interpret.
 */
data class FetchAppletInfo(
    @field:c_2("appId") val appId: String,
    @field:c_2("appName") val appName: String?,
    @field:c_2("appDescription") val appDescription: String?,
    @field:c_2("fileMd5") val fileMd5: String?,
    @field:c_2("packages") val packages: List<FetchPackage>?,
    @field:c_2("ftpkgUrl") val ftpkgUrl: String?,
    @field:c_2("ftpkgSha256") val ftpkgSha256: String?,
    @field:c_2("packageConfig") val packageConfig: FetchPackageConfig?,
    @field:c_2("versionDescription") val versionDescription: String?,
    @field:c_2("whiteListDomains") val whiteListDomains: List<String>?,
    @field:c_2("blackListDomains") val blackListDomains: List<String>?,
    @field:c_2("menuInfo") val menuInfo: List<FetchMenuInfoItem>?,
    @field:c_2("apiInfo") val apiInfo: List<FetchApi>?,
    @field:c_2("appVersion") val appVersion: String?,
    @field:c_2("logo") val logo: String?,
    @field:c_2("groupName") val groupName: String?,
    @field:c_2("inGrayRelease") val inGrayRelease: Boolean?,
    @field:c_2("wechatLoginInfo") val wechatLoginInfo: FetchWechatLoginInfo?,
    @field:c_2("appTag") val appTag: List<String>?,
    @field:c_2("extInfo") val extInfo: j?,
    @field:c_2("projectType") val projectType: Int?,
    @field:c_2("preFetchUrl") val preFetchUrl: String?,
    @field:c_2("backgroundFetchUrl") val backgroundFetchUrl: String?
)
