/*
 * Holds an applet version as the store returns it. Every field has a default (empty, null, zero or
 * false), so a record lacking a field still builds. toFinApplet turns it into the runtime's
 * FinApplet. It picks the applet type and loads any record already kept for that id and type. It
 * then copies the store fields across, keeping the stored path and use counts, and adds the
 * caller's request type, login info, extra data, hash and API server.
 */
package com.syvonix.lib.applet.rest.model

import com.syvonix.lib.applet.cache.AppletStore
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.modules.store.FinAppletType
import com.syvonix.lib.applet.sdk.model.FetchWechatLoginInfo

/** The store's record of an applet version (runtime/applet/info, version, gray-version). */
data class FinStoreApp(
    var appId: String = "",
    var codeId: String? = null,
    var name: String? = null,
    var logo: String? = null,
    var thumbnail: String? = null,
    var coreDescription: String? = null,
    var version: String? = null,
    var versionDescription: String? = null,
    var appType: String? = null,
    var appTag: String? = null,
    var frameworkVersion: String? = null,
    var sequence: Int = 0,
    var groupId: String? = null,
    var groupName: String? = null,
    var projectType: Int = 0,
    var privacySettingType: Int = 0,
    var developerStatus: Int = 0,
    var createdBy: String? = null,
    var createTime: Long = 0,
    var url: String? = null,
    var fileMd5: String? = null,
    var ftpkgUrl: String? = null,
    var ftpkgSha256: String? = null,
    var preFetchUrl: String? = null,
    var backgroundFetchUrl: String? = null,
    var packages: List<Package>? = null,
    var packageConfig: PackageConfig? = null,
    var inGrayRelease: Boolean = false,
    var isNeedCrt: Boolean = false,
    var isOfflineWeb: Boolean = false,
    var appRuntimeDomain: AppRuntimeDomain? = null
) {

    /**
     * The applet as the runtime keeps it: the store's fields, where it came from, and the use
     * counts of the record already stored for it.
     */
    fun toFinApplet(
        requestType: String?,
        wechatLoginInfo: FetchWechatLoginInfo?,
        appletStore: AppletStore,
        appType: String,
        apiServer: String,
        extraData: Map<String, Any?>?,
        hashcode: String?
    ): FinApplet {
        // The store's own appType wins; the caller's appType is used only when this record has
        // none, so a record with appType null and a caller passing T ends up typed T.
        val type = this.appType ?: appType
        // Any failure here, whether FinAppletType.parse rejects the type or the store lookup
        // throws, gives null. An applet with no usable stored record is then built with a null
        // path and zero use counts instead of failing.
        val stored = runCatching { appletStore.load(appId, FinAppletType.parse(type)) }.getOrNull()
        // Fields are copied under the runtime's names: logo becomes icon, createTime becomes
        // createdTime and apiServer becomes apiUrl. extraData values go through toString, so a
        // null value becomes the text "null".
        return FinApplet(
            id = appId,
            codeId = codeId,
            name = name,
            icon = logo,
            thumbnail = thumbnail,
            coreDescription = coreDescription,
            version = version,
            versionDescription = versionDescription,
            appletType = type,
            appTag = appTag,
            frameworkVersion = frameworkVersion,
            sequence = sequence,
            groupId = groupId,
            groupName = groupName,
            projectType = projectType,
            privacySettingType = privacySettingType,
            developerStatus = developerStatus,
            createdBy = createdBy,
            createdTime = createTime,
            url = url,
            path = stored?.path,
            fileMd5 = fileMd5,
            ftpkgUrl = ftpkgUrl,
            ftpkgSha256 = ftpkgSha256,
            preFetchUrl = preFetchUrl,
            backgroundFetchUrl = backgroundFetchUrl,
            requestType = requestType,
            packages = packages,
            packageConfig = packageConfig,
            extraData = extraData?.mapValues { it.value.toString() },
            wechatLoginInfo = wechatLoginInfo,
            inGrayRelease = inGrayRelease,
            isNeedCrt = isNeedCrt,
            isOfflineWeb = isOfflineWeb,
            appRuntimeDomain = appRuntimeDomain,
            hashcode = hashcode,
            apiUrl = apiServer,
            timeLastUsed = stored?.timeLastUsed ?: 0,
            numberUsed = stored?.numberUsed ?: 0
        )
    }
}
