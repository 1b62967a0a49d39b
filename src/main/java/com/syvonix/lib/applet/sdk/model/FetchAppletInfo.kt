/*
 * Describes one applet as JSON read or written by Gson: identity and descriptive text, package
 * download locations with their checksums, white- and black-list domain lists, menu entries, API
 * entries held as FetchApi records, release flags, and prefetch and background-fetch URLs.
 */
package com.syvonix.lib.applet.sdk.model

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class FetchAppletInfo(
    @field:SerializedName("appId") val appId: String,
    @field:SerializedName("appName") val appName: String?,
    @field:SerializedName("appDescription") val appDescription: String?,
    @field:SerializedName("fileMd5") val fileMd5: String?,
    @field:SerializedName("packages") val packages: List<FetchPackage>?,
    @field:SerializedName("ftpkgUrl") val ftpkgUrl: String?,
    @field:SerializedName("ftpkgSha256") val ftpkgSha256: String?,
    @field:SerializedName("packageConfig") val packageConfig: FetchPackageConfig?,
    @field:SerializedName("versionDescription") val versionDescription: String?,
    @field:SerializedName("whiteListDomains") val whiteListDomains: List<String>?,
    @field:SerializedName("blackListDomains") val blackListDomains: List<String>?,
    @field:SerializedName("menuInfo") val menuInfo: List<FetchMenuInfoItem>?,
    @field:SerializedName("apiInfo") val apiInfo: List<FetchApi>?,
    @field:SerializedName("appVersion") val appVersion: String?,
    @field:SerializedName("logo") val logo: String?,
    @field:SerializedName("groupName") val groupName: String?,
    @field:SerializedName("inGrayRelease") val inGrayRelease: Boolean?,
    @field:SerializedName("wechatLoginInfo") val wechatLoginInfo: FetchWechatLoginInfo?,
    @field:SerializedName("appTag") val appTag: List<String>?,
    @field:SerializedName("extInfo") val extInfo: JsonElement?,
    @field:SerializedName("projectType") val projectType: Int?,
    @field:SerializedName("preFetchUrl") val preFetchUrl: String?,
    @field:SerializedName("backgroundFetchUrl") val backgroundFetchUrl: String?
)
