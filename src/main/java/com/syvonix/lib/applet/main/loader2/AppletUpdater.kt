/*
 * Keeps an applet that was launched from a local copy in step with the server. After creation it
 * waits 1.5 seconds, fetches the latest applet info, merges display fields into the local record
 * and decides whether a new version exists. The success handler reopens the applet, then downloads
 * the new package or pre-loads its subpackages; for applets that are not offline web it fetches
 * the framework first, and copies existing ftpkg files when only the framework version changed.
 * The local FinApplet in `applet` is the shared state every path mutates and persists through
 * updateAppletInfo, and failures go to hostComponents as error callbacks.
 */
package com.syvonix.lib.applet.main.loader2

import com.syvonix.lib.applet.framework.FrameworkManager
import com.syvonix.lib.applet.appinfo.AppletInfoFetcher
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.framework.FrameworkUtils
import com.syvonix.lib.applet.ftpkg.FtpkgFiles
import com.syvonix.lib.applet.main.event.AppEventListener
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.state2.ErrorState
import com.syvonix.lib.applet.main.state2.FailureState
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.ext.containsString
import com.syvonix.lib.applet.modules.ext.emptyIfNull
import com.syvonix.lib.applet.modules.ext.isNotEmptyText
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.store.FinAppletType
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.FrameworkInfo
import com.syvonix.lib.applet.utils.FileUtils
import com.syvonix.lib.applet.utils.MainHandler
import com.syvonix.lib.applet.utils.StorageUtil
import java.io.File

/**
 * Launcher subclass for an applet already stored locally; it starts the version check from
 * onCreate, so nothing here runs before the launcher lifecycle begins.
 */
class AppletUpdater(
    host: Host,
    local: FinApplet,
    finAppletEventCallback: AppEventListener,
) : AppletLauncher(host, finAppletEventCallback) {

    /**
     * Mutated in place by copyApplet and AppletInfoTask rather than replaced, so every later
     * updateAppletInfo call persists the same object.
     */
    private val applet: FinApplet = local //本地有的应用版本信息

    companion object {
        /**
         * True when any of three things differ: whether packages is empty (null counts as empty),
         * the version, or the file MD5. Example: local packages null and server packages with one
         * entry give true and false, so a new version is reported even if both versions match.
         * Only the local MD5 goes through emptyIfNull; the server value is compared as it is.
         */
        fun hasNewVersion(localApplet: FinApplet, finApplet: FinApplet): Boolean {
            val oldPrivacy = localApplet.packages?.isEmpty() ?: true
            val newPrivacy = finApplet.packages?.isEmpty() ?: true
            return oldPrivacy != newPrivacy
                    || localApplet.version != finApplet.version
                    || localApplet.fileMd5.emptyIfNull() != finApplet.fileMd5
        }


        internal fun fetchAppletInfo(
            host: Host,
            finAppInfoManager: AppletInfoFetcher,
            localApplet: FinApplet,
            onSuccess: (FinApplet) -> Unit,
            onError: (ApiError) -> Unit,
        ) {
            host.finAppInfo.run {
                // Release, review and local-interface applets are looked up by appId with
                // gray-release configs and the local applet; any other type is looked up by codeId
                // with cryptInfo.
                if (appType == FinAppletType.RELEASE.value
                    || appType == FinAppletType.REVIEW.value
                    || isLocalInterfaceApplet
                ) {
                    finAppInfoManager.fetchAppletVersion(
                        from,
                        host.isComponent,
                        _componentAllowLoadApplet,
                        isLocalInterfaceApplet,
                        appId.emptyIfNull(),
                        appType,
                        sequence,
                        localApplet,
                        grayAppletVersionConfigs,
                        startParams,
                        extraData,
                        onSuccess,
                        onError
                    )
                } else {
                    finAppInfoManager.fetchAppletInfoByCode(
                        from,
                        host.isComponent,
                        _componentAllowLoadApplet,
                        codeId.emptyIfNull(),
                        sequence,
                        appType,
                        cryptInfo.emptyIfNull(),
                        null,
                        onSuccess,
                        onError
                    )
                }

            }
        }
    }

    /**
     * Overwrites the local record's server-side fields with those of the given applet, then
     * persists it. It is used both after a download and when only the framework changed.
     */
    private fun copyApplet(applet: FinApplet) {
        this.applet.requestType = applet.requestType
        this.applet.id = applet.id
        //应用描述
        this.applet.description = applet.description
        this.applet.coreDescription = applet.coreDescription
        this.applet.appletType = applet.appletType
        this.applet.developer = applet.developer
        this.applet.developerStatus = applet.developerStatus
        this.applet.groupId = applet.groupId
        this.applet.groupName = applet.groupName
        this.applet.icon = applet.icon //应用图标
        this.applet.info = applet.info
        this.applet.name = applet.name
        this.applet.thumbnail = applet.thumbnail
        this.applet.timeLastUsed = applet.timeLastUsed
        this.applet.url = applet.url
        // Overrides the timeLastUsed copied two lines above, so the stored value is always the
        // time of this copy.
        this.applet.timeLastUsed = System.currentTimeMillis()
        this.applet.version = applet.version
        this.applet.versionDescription = applet.versionDescription
        this.applet.sequence = applet.sequence
        this.applet.fileMd5 = applet.fileMd5.emptyIfNull()
        this.applet.apiUrl = applet.apiUrl
        // Offline web applets keep their stored framework info; only other applets take the
        // server's.
        if (!this.applet.isOfflineWeb) {
            this.applet.frameworkInfo = applet.frameworkInfo
        }
        this.applet.inGrayRelease = applet.inGrayRelease
        this.applet.path = applet.path
        this.applet.isNeedCrt = applet.isNeedCrt
        this.applet.packages = applet.packages
        this.applet.createdBy = applet.createdBy
        this.applet.createdTime = applet.createdTime
        this.applet.wechatLoginInfo = applet.wechatLoginInfo
        this.applet.appTag = applet.appTag
        this.applet.privacySettingType = applet.privacySettingType
        this.applet.projectType = applet.projectType
        this.applet.packageConfig = applet.packageConfig
        this.applet.extraData = applet.extraData
        this.applet.ftpkgSha256 = applet.ftpkgSha256
        this.applet.ftpkgUrl = applet.ftpkgUrl
        this.applet.preFetchUrl = applet.preFetchUrl
        this.applet.backgroundFetchUrl = applet.backgroundFetchUrl
        // An empty server hash never erases the stored one.
        if (!applet.hashcode.isNullOrEmpty()) {
            this.applet.hashcode = applet.hashcode
        }
        updateAppletInfo(this.applet)
    }


    /**
     * requestType is copied from finAppInfo before the request so the fetch carries it. The fetch
     * itself is posted to the main handler 1500 ms later, and its results go to AppletInfoTask or
     * AppletInfoErrorHandler.
     */
    private fun checkUpdate() {
        FLog.d("CheckUpdateState", "checkUpdate start")
        applet.requestType = finAppInfo.requestType
        MainHandler.get().postDelayed({
            fetchAppletInfo(host, finAppInfoManager, applet, AppletInfoTask(this), AppletInfoErrorHandler(this))
        }, 1500)
    }

    override fun onCreate() {
        super.onCreate()
        checkUpdate()
    }

    /**
     * Refreshes the app info and then tells hostComponents; showBackDialog is the hasNewVersion
     * result from AppletInfoTask.
     */
    private fun openApplet(
        finAppInfo: FinAppInfo,
        showBackDialog: Boolean,
    ) {
        refreshAppInfo(finAppInfo) {
            hostComponents.onAppletInfoUpdated(true, showBackDialog)
        }
    }

    /**
     * Downloads the whole package, reporting start and done events with the file size. A null
     * frameworkInfo, as on the offline web path, passes an empty framework version.
     */
    private fun downloadApplet(
        statusCode: Int,
        applet: FinApplet,
        frameworkInfo: FrameworkInfo?,
    ) {
        eventCallback.onEvent("download_applet_start", false, null)
        finAppletEnv.downloadApplet(
            statusCode,
            applet,
            frameworkInfo?.version ?: "",
            object : FinSimpleCallback<File>() {
                override fun onSuccess(result: File) {
                    eventCallback.onEvent(
                        "download_applet_done",
                        false,
                        mapOf(
                            "packageSize" to result.length()
                        )
                    )

                    FLog.d("CheckUpdateState", "startAppThenCheckUpdate downloadApplet onSuccess")
                    applyDownloadedApplet(applet, result, frameworkInfo, true)
                }

                override fun onError(errorCode: Int, errorMessage: String?) {
                    // Even on failure a changed frameworkInfo is still saved before the error
                    // dialog is shown.
                    reportFrameworkError(errorCode, errorMessage.emptyIfNull(), frameworkInfo)
                }
            })
    }

    /**
     * Fills in the server applet object, copies it into the local record, persists it and
     * relaunches. notifyToService is true after a full download or an offline-web update, and
     * false after subpackage pre-loading.
     */
    private fun applyDownloadedApplet(
        applet: FinApplet,
        file: File?,
        frameworkInfo: FrameworkInfo?,
        notifyToService: Boolean,
    ) {
        // With a null frameworkInfo the server object keeps whatever framework info it came with.
        frameworkInfo?.let { applet.frameworkInfo = it }
        applet.timeLastUsed = System.currentTimeMillis()
        // A null file, as on the subpackage and offline-web paths, leaves the path the server
        // supplied.
        file?.let { applet.path = it.absolutePath }
        copyApplet(applet)
        // Launches with the class's finAppInfo, which AppletInfoTask has already refreshed, not
        // with the applet passed in.
        launchApplet(finAppInfo)
        if (notifyToService) {
            notifyAppletUpdated(this.applet)
        }
    }

    /**
     * Persists only when no framework info is stored yet or the MD5 or SHA-256 differs, so an
     * unchanged framework causes no write.
     */
    private fun updateFrameworkInfo(frameworkInfo: FrameworkInfo) {
        val oldFrameworkInfo = applet.frameworkInfo
        if (oldFrameworkInfo == null
            || oldFrameworkInfo.downMd5 != frameworkInfo.downMd5
            || oldFrameworkInfo.ftpkgSha256 != frameworkInfo.ftpkgSha256
        ) {
            applet.frameworkInfo = frameworkInfo
            updateAppletInfo(applet)
        }
    }

    private fun reportFrameworkError(statusCode: Int, errorMsg: String, frameworkInfo: FrameworkInfo?) {
        frameworkInfo?.let { updateFrameworkInfo(it) }
        showErrorDialog(statusCode, errorMsg, errorMsg)
    }

    override fun launchApplet(finAppInfo: FinAppInfo) {
        // The false flag and the true flags passed to hostComponents in this and the next two
        // overrides are always the same constant for this updater.
        host.startApplet(finAppInfo, false)
        hostComponents.onAppletLaunched(true)
    }

    override fun showErrorDialog(code: Int, title: String, message: String) {
        hostComponents.onLaunchError(true, code, title, message)
    }

    private fun notifyError(code: Int, msg: String, extMsg: String) {
        hostComponents.onCheckUpdateError(true, code, msg, extMsg)
    }

    /**
     * Success handler for fetchAppletInfo, kept as a class so it can reach the updater's private
     * members. It runs in this order: finish the check, merge display fields, decide the version,
     * reopen, then update package or framework.
     */
    private class AppletInfoTask(val updater: AppletUpdater) : (FinApplet) -> Unit {
        override fun invoke(finApplet: FinApplet) {
            val updater = this.updater
            val finAppInfo = updater.finAppInfo

            FLog.d("CheckUpdateState", "startAppThenCheckUpdate getAppletInfo onSuccess")

            // 当前状态是否为失败或错误
            val hasError = updater.hostComponents.stateMachine.currentState.let {
                // Records whether the launch already failed, so the host's failed flag matches the
                // state machine before onCheckUpdateFinished.
                it is FailureState || it is ErrorState
            }

            updater.host.setFailed(hasError)
            updater.host.onCheckUpdateFinished()

            updater.eventCallback.onEvent("get_applet_info_done", false, null)

            // Display fields are merged into both finAppInfo and the local record whether or not a
            // new version exists.
            val info = finApplet.info
            finAppInfo.info = info
            finAppInfo.wechatLoginInfo = finApplet.wechatLoginInfo
            finAppInfo.appTag = finApplet.appTag
            finAppInfo.backgroundFetchUrl = finApplet.backgroundFetchUrl
            finAppInfo.preFetchUrl = finApplet.preFetchUrl
            finAppInfo.privacySettingType = finApplet.privacySettingType
            updater.applet.info = info
            updater.applet.icon = finApplet.icon
            updater.applet.groupName = finApplet.groupName
            updater.applet.name = finApplet.name
            updater.applet.isNeedCrt = finApplet.isNeedCrt
            updater.applet.developerStatus = finApplet.developerStatus
            updater.applet.wechatLoginInfo = finApplet.wechatLoginInfo
            updater.applet.appTag = finApplet.appTag
            updater.applet.backgroundFetchUrl = finApplet.backgroundFetchUrl
            updater.applet.preFetchUrl = finApplet.preFetchUrl
            updater.applet.privacySettingType = finApplet.privacySettingType

            val hasNewVersion = hasNewVersion(updater.applet, finApplet)
            // The server hash is adopted here only when the version is unchanged; with a new
            // version it is taken later by copyApplet, once the package is applied.
            if (!finApplet.hashcode.isNullOrEmpty() && !hasNewVersion) {
                updater.applet.hashcode = finApplet.hashcode
            }
            updater.updateAppletInfo(updater.applet)

            // Domain certificates are fetched or cleared for the group according to the server's
            // isNeedCrt flag.
            if (finApplet.isNeedCrt) {
                updater.fetchDomainCrts(finApplet.groupId)
            } else {
                updater.clearDomainCrts(finApplet.groupId)
            }

            FLog.d("CheckUpdateState", "applet checkUpdate,${finApplet.id},hasNewVersion:$hasNewVersion")

            // Reopening happens before any download, so the current version is shown first and the
            // new one is applied when its download finishes.
            updater.openApplet(finAppInfo, hasNewVersion)

            if (finAppInfo.isOfflineWeb) {
                if (hasNewVersion) {
                    // Offline web: without subpackages the whole package is downloaded; with
                    // subpackages only the metadata is applied and the service notified, with no
                    // file.
                    if (finApplet.packages.isNullOrEmpty()) {
                        updater.downloadApplet(finAppInfo.from, finApplet, null)
                    } else {
                        updater.applyDownloadedApplet(finApplet, null, null, true)
                    }
                }
            } else {
                // A framework file of zero length, which is also what File.length returns for a
                // missing file, is deleted along with that version's framework directory and the
                // shared download file before the framework is fetched.
                if (finAppInfo.frameworkInfo?.ftpkgUrl.isNotEmptyText()) {
                    val finStoreName = updater.finStoreConfig.storeName
                    val frameworkVersion = finAppInfo.frameworkInfo!!.version
                    val newFrameworkFile = StorageUtil.getFrameworkFile(updater.activity, finStoreName, frameworkVersion)
                    if (newFrameworkFile.length() <= 0) {
                        newFrameworkFile.delete()
                        FrameworkUtils.deleteFramework(updater.activity, finStoreName, frameworkVersion)
                        val frameworkOldFile = StorageUtil.getFrameworkDownloadFile(updater.activity, finStoreName)
                        frameworkOldFile.delete()
                    }
                }
                // A new FrameworkManager is built for each check; the framework callback below
                // decides between downloading and migrating, and failures are only logged.
                FrameworkManager(updater.activity.application, updater.finAppConfig, null).fetchFrameworkForApplet(
                    finAppInfo.from, finApplet,
                    updater.finStoreConfig, false, finAppInfo.extraData,
                    { frameworkInfo: FrameworkInfo ->
                        if (finAppInfo.frameworkInfo == null) {
                            // Fills finAppInfo's framework info only when it has none, so an
                            // existing value is never replaced here.
                            finAppInfo.frameworkInfo = frameworkInfo
                        }

                        val newFrameworkVersion = frameworkInfo.version

                        if (hasNewVersion) {
                            if (finApplet.packages.isNullOrEmpty()) {
                                updater.downloadApplet(finAppInfo.from, finApplet, frameworkInfo)
                            } else {
                                // 预下载分包
                                updater.loadApplet(
                                    true,
                                    newFrameworkVersion,
                                    finApplet,
                                    finAppInfo.startParams,
                                    object : FinSimpleCallback<File>() {
                                        override fun onError(code: Int, msg: String?) {
                                            FLog.d("CheckUpdateState", "Pre downloadSubpackages onError ${code}, ${msg}")
                                            updater.reportFrameworkError(code, msg.emptyIfNull(), frameworkInfo)
                                        }

                                        override fun onSuccess(result: File) {
                                            FLog.d("CheckUpdateState", "Pre downloadSubpackages onSuccess")
                                            updater.applyDownloadedApplet(finApplet, null, frameworkInfo, false)
                                            updater.updateFrameworkInfo(frameworkInfo)
                                        }
                                    }
                                )
                            }
                        } else {
                            // 框架版本变化时，把已有的 ftpkg 包文件放到新框架版本的目录下
                            if (updater.applet.frameworkVersion != newFrameworkVersion &&
                                FtpkgFiles.isFlagSet(finAppInfo.appId)) {
                                finAppInfo.packages.forEach {
                                    val pkgFile = updater.finContext.packageManager.getPackageFile(it, finAppInfo)
                                    if (pkgFile.exists()) {
                                        val newPackFile = StorageUtil.getFrameworkAppletDir(updater.activity,
                                                updater.applet.finStoreName,
                                                newFrameworkVersion,
                                                finAppInfo.appId)
                                        val targetPath = "${newPackFile.absolutePath}${File.separator}${it.name}${StorageUtil.PACKAGE_EXT}"
                                        FileUtils.copyFile(pkgFile.absolutePath, targetPath)
                                    }
                                }
                            }

                            // Even without a new version the local record takes the server
                            // metadata, then the framework info is saved only if it changed.
                            updater.copyApplet(finApplet)
                            updater.updateFrameworkInfo(frameworkInfo)
                        }
                    },
                    FrameworkFailureLogger
                )
            }
        }
    }

    /**
     * Error handler for fetchAppletInfo; any error marks the host as failed before finishing the
     * check.
     */
    private class AppletInfoErrorHandler(val updater: AppletUpdater) : (ApiError) -> Unit {
        override fun invoke(apiError: ApiError) {
            FLog.e("CheckUpdateState", "startAppThenCheckUpdate getAppletInfo error : ${apiError.error}")
            val isSeriousError = true
            updater.host.setFailed(isSeriousError)
            updater.host.onCheckUpdateFinished()

            val statusCode = apiError.getErrorLocalCode(updater.activity)
            // An alert is sent only when the local code needs one and errorCode.containsString
            // matches 4 or 5; other errors end the check silently after logging.
            if (ApiError.isNeedAlert(statusCode) && (apiError.errorCode.containsString(4) || apiError.errorCode
                    .containsString(5))
            ) {
                updater.notifyError(
                    statusCode,
                    apiError.getErrorTitle(updater.activity),
                    apiError.getErrorMsg(updater.activity)
                )
            }
        }
    }

    /**
     * Framework fetch failures are only logged, so the applet keeps running on the framework it
     * already has.
     */
    private object FrameworkFailureLogger : (String, Int) -> Unit {
        override fun invoke(failureInfo: String, code: Int) {
            FLog.d("CheckUpdateState", "getFramework failed : $failureInfo $code")
        }
    }
}
