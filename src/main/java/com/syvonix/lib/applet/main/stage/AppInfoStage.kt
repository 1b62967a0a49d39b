/*
 * Fills the shared finAppInfo from a resolved FinApplet record, then loads the applet once a
 * usable framework is available. Offline web apps, and apps whose framework version is already
 * stored for this store, load at once. Any other app first goes through FrameworkManager: the
 * fetched framework info is stored before loading, and a failure shows an error notice instead.
 * attachApplet runs at the end of getApplicationLazy on every path, after the load or the fetch
 * has been started.
 */
package com.syvonix.lib.applet.main.stage

import com.syvonix.lib.applet.framework.FrameworkManager
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.domain.DomainChecker
import com.syvonix.lib.applet.main.event.AppEventListener
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.loader2.AppletLauncher
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.utils.StorageUtil

/**
 * Holds the applet record it was built from; all of its work starts from onCreate.
 */
class AppInfoStage(host: Host, private val applet: FinApplet, finAppletEventCallback: AppEventListener) : AppletLauncher(host, finAppletEventCallback) {

    override fun onCreate() {
        super.onCreate()
        getApplicationLazy()
    }

    /**
     * Every successful path loads through here, and the completion callback marks the host as
     * loaded and hides the loading indicator with empty text.
     */
    private fun applyAppInfo(info: FinAppInfo) {
        loadApplet(info) {
            hostComponents.onAppLoaded(false, false)
            hostComponents.setLoading(false, "")
        }
    }

    /**
     * Fields are copied first, so every branch hands loadApplet the same filled finAppInfo.
     */
    private fun getApplicationLazy() {
        fillAppInfo()
        // The request type flows the other way, from finAppInfo onto the applet, before the applet
        // reaches fetchFrameworkForApplet and attachApplet.
        applet.requestType = finAppInfo.requestType
        // Offline web apps skip the framework check entirely.
        if (finAppInfo.isOfflineWeb) {
            applyAppInfo(finAppInfo)
        } else {
            // Skip fetching the framework when the required version is already available locally
            if (StorageUtil.isFrameworkExists(activity, finStoreConfig.storeName, applet.frameworkVersion ?: "")) {
                applyAppInfo(finAppInfo)
            } else {
                // Reached when no framework is stored for this version. A null frameworkVersion is
                // checked under an empty-string name. On success, the fetched frameworkInfo
                // replaces the one fillAppInfo copied from the applet.
                FrameworkManager(activity.application, finAppConfig, null).fetchFrameworkForApplet(finAppInfo.from, applet, finStoreConfig, false,
                            finAppInfo.extraData, { frameworkInfo ->
                                finAppInfo.frameworkInfo = frameworkInfo
                                applyAppInfo(finAppInfo)
                            }, { failureInfo, statusCode ->
                                val error = ApiError.withError(failureInfo, statusCode)
                                // On failure, ApiError combines the failure info with the status
                                // code. The notice shows its local code, title and message, and
                                // loadApplet is not called on this path.
                                showErrorNotice(
                                        error.getErrorLocalCode(activity),
                                        error.getErrorTitle(activity),
                                        error.getErrorMsg(activity)
                                )
                            })
            }
        }
        // Called on every branch, including the error branch.
        attachApplet(applet)
    }

    /**
     * A one-way copy from the record into finAppInfo. Several fields change name on the way, e.g.
     * developer becomes userId, icon becomes appAvatar, name becomes appTitle and fileMd5 becomes
     * md5.
     */
    private fun fillAppInfo() {
        finAppInfo.appId = applet.id
        finAppInfo.codeId = applet.codeId
        finAppInfo.appType = applet.appletType
        finAppInfo.userId = applet.developer
        finAppInfo.developerStatus = applet.developerStatus
        finAppInfo.appPath = applet.path
        finAppInfo.appAvatar = applet.icon
        finAppInfo.appDescription = applet.description
        finAppInfo.coreDescription = applet.coreDescription
        finAppInfo.appTitle = applet.name
        finAppInfo.appThumbnail = applet.thumbnail
        finAppInfo.appVersion = applet.version
        finAppInfo.appVersionDescription = applet.versionDescription
        finAppInfo.sequence = applet.sequence
        finAppInfo.isGrayVersion = applet.inGrayRelease
        finAppInfo.groupId = applet.groupId
        finAppInfo.groupName = applet.groupName
        finAppInfo.info = applet.info
        finAppInfo.frameworkVersion = applet.frameworkVersion
        finAppInfo.frameworkInfo = applet.frameworkInfo
        finAppInfo.createdBy = applet.createdBy
        finAppInfo.createdTime = applet.createdTime
        finAppInfo.md5 = applet.fileMd5
        finAppInfo.packages = applet.packages
        finAppInfo.wechatLoginInfo = applet.wechatLoginInfo
        finAppInfo.appTag = applet.appTag
        finAppInfo.privacySettingType = applet.privacySettingType
        finAppInfo.projectType = applet.projectType
        finAppInfo.packageConfig = applet.packageConfig
        finAppInfo.ftpkgSha256 = applet.ftpkgSha256
        finAppInfo.ftpkgUrl = applet.ftpkgUrl
        finAppInfo.preFetchUrl = applet.preFetchUrl
        finAppInfo.backgroundFetchUrl = applet.backgroundFetchUrl
        // Each call replaces the context's domain checker with one built from this applet's
        // runtime domain.
        host.finContext.domainChecker = DomainChecker(host, applet.appRuntimeDomain, false)
    }

}
