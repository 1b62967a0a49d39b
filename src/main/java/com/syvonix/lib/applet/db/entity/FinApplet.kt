package com.syvonix.lib.applet.db.entity

import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.rest.model.AppRuntimeDomain
import com.syvonix.lib.applet.rest.model.FrameworkInfo
import com.syvonix.lib.applet.rest.model.Package
import com.syvonix.lib.applet.rest.model.PackageConfig
import com.syvonix.lib.applet.sdk.model.FetchWechatLoginInfo

/**
 * An applet as the runtime keeps it (AppletStore, one file per id and type): its store info, the
 * store it came from and how often and when it was last used.
 */
data class FinApplet(
    var id: String = "",
    var codeId: String? = null,
    var name: String? = null,
    var icon: String? = null,
    var thumbnail: String? = null,
    var description: String? = null,
    var coreDescription: String? = null,
    var version: String? = null,
    var versionDescription: String? = null,
    var appletType: String? = null,
    var appTag: String? = null,
    var frameworkVersion: String? = null,
    var sequence: Int = 0,
    var groupId: String? = null,
    var groupName: String? = null,
    var projectType: Int = 0,
    var privacySettingType: Int = 0,
    var developerStatus: Int = 0,
    var developer: String? = null,
    var createdBy: String? = null,
    var createdTime: Long = 0,
    var url: String? = null,
    var path: String? = null,
    var fileMd5: String? = null,
    var ftpkgUrl: String? = null,
    var ftpkgSha256: String? = null,
    var preFetchUrl: String? = null,
    var backgroundFetchUrl: String? = null,
    var requestType: String? = null,
    var packages: List<Package>? = null,
    var packageConfig: PackageConfig? = null,
    var extraData: Map<String, String>? = null,
    var wechatLoginInfo: FetchWechatLoginInfo? = null,
    var inGrayRelease: Boolean = false,
    var isNeedCrt: Boolean = false,
    var isOfflineWeb: Boolean = false,
    var hashcode: String? = null,
    var finStoreName: String? = null,
    var apiUrl: String? = null,
    var timeLastUsed: Long = 0,
    var numberUsed: Int = 0,
    var frameworkInfo: FrameworkInfo? = null,
    var info: Map<String, Any>? = null,
    var appRuntimeDomain: AppRuntimeDomain? = null
) {
    /** An applet proper, neither a game nor an offline web app (by its projectType). */
    val isApplet: Boolean
        get() = projectType != FinAppInfo.PROJECT_TYPE_GAME && projectType != FinAppInfo.PROJECT_TYPE_OFFLINE_WEB &&
            projectType != PROJECT_TYPE_COMPONENT

    /** A component, which only shows inside a host applet's page. */
    val isComponent: Boolean
        get() = projectType == PROJECT_TYPE_COMPONENT

    /** Served by the host's local-interface handler instead of the store (FinAppInfo.isLocalInterfaceApplet). */
    val isLocalInterfaceApplet: Boolean
        get() = requestType == "LOCAL_INTERFACE"

    /** The start info for this record: FinAppInfo.toFinApplet the other way round. */
    fun toFinAppInfo(): FinAppInfo = FinAppInfo().also {
        it.appId = id
        it.codeId = codeId
        it.appTitle = name
        it.appAvatar = icon
        it.appThumbnail = thumbnail
        it.appDescription = description
        it.coreDescription = coreDescription
        it.appVersion = version
        it.appVersionDescription = versionDescription
        it.appType = appletType
        it.appTag = appTag
        it.frameworkVersion = frameworkVersion
        it.frameworkInfo = frameworkInfo
        it.sequence = sequence
        it.groupId = groupId
        it.groupName = groupName
        it.projectType = projectType
        it.privacySettingType = privacySettingType
        it.developerStatus = developerStatus
        it.userId = developer
        it.createdBy = createdBy
        it.createdTime = createdTime
        it.url = url
        it.appPath = path
        it.md5 = fileMd5
        it.ftpkgUrl = ftpkgUrl
        it.ftpkgSha256 = ftpkgSha256
        it.preFetchUrl = preFetchUrl
        it.backgroundFetchUrl = backgroundFetchUrl
        it.requestType = requestType
        it.packages = packages
        it.packageConfig = packageConfig
        it.extraData = extraData
        it.info = info
        it.wechatLoginInfo = wechatLoginInfo
        it.isGrayVersion = inGrayRelease
    }

    companion object {
        /** projectType of a component. */
        const val PROJECT_TYPE_COMPONENT = 3
    }
}
