/*
 * Loads an applet for its host, either from a cached copy or by handing the work to the applet
 * state machine. Each LoadStrategy callback ends in loadNormal, loadCrypted or loadWithCrypt. All
 * three look up the cached applet by appId and appType, then ask needsReload whether that copy is
 * stale. A usable copy goes through loadApplet, which sets up the package manager and ftpkg flag,
 * checks the project type and detaches the applet through the state machine. appletCache, runtime
 * and loadController are getters, so every access reads the host's current lifecycle.
 */
package com.syvonix.lib.applet.main.loader

import android.app.Activity
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.appinfo.AppletDownloader
import com.syvonix.lib.applet.appinfo.AppletInfoFetcher
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.client.FinAppProcessClient
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.ftpkg.FtpkgFiles
import com.syvonix.lib.applet.main.event.AppEventListener
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.state.AppletStateMachine
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.modules.ext.isNotEmptyText
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.modules.store.FinAppletType

class AppletLoadEntry(
    private val activity: Activity,
    private val host: Host,
    private val eventCallback: AppEventListener
) : LoadStrategy {

    /**
     * Read once at construction; loadWithCrypt later writes framework fields into this same
     * object.
     */
    private val appInfo = host.finAppInfo
    private val appletCache: AppletDownloader
        get() = runtime.getRouter()
    private val runtime: AppletLifecycle
        get() = host.appletLifecycle

    private val loadController: AppletStateMachine
        get() = runtime.getStateMachine()

    override fun onNormalLoad() {
        loadNormal()
    }

    override fun onCryptLoad() {
        loadCrypted()
    }

    override fun onDirectLoad() {
        loadWithCrypt(false)
    }

    override fun onReset() {
        resetLoading()
    }

    override fun onRestart() {
        loadNormal()
    }

    override fun onComponentLoad() {
        // Component loads take the crypt path when launched from the manager or hosted as a
        // component, otherwise the direct path.
        loadWithCrypt(appInfo.isFromManager || host.isComponent)
    }

    override fun onRetryLoad() {
        loadNormal()
    }

    override fun onCryptRetry() {
        loadCrypted()
    }

    // Decides whether the cached applet is outdated and has to be fetched again
    private fun needsReload(applet: FinApplet, runtimeInfo: FinAppInfo): Boolean {
        // Checked first, so a forced update reloads even a local interface applet.
        if (runtimeInfo.isForceUpdate) {
            return true
        }
        if (runtimeInfo.isLocalInterfaceApplet) {
            return false
        }
        // A changed API server invalidates the cache whatever the applet type.
        if (applet.apiUrl != runtimeInfo.finStoreConfig.apiServer) {
            return true
        }
        var needReload =
            runtimeInfo.appType == FinAppletType.TEMPORARY.value || runtimeInfo.appType == FinAppletType.REMOTE_DEBUG.value || runtimeInfo.appType == FinAppletType.REVIEW.value
        if (needReload) {
            val sequence = runtimeInfo.sequence
            val lastSeq = applet.sequence
            // For temporary, remote-debug and review builds, a missing requested sequence always
            // reloads; requested 5 against cached 4 reloads, 5 against 5 reuses.
            needReload = sequence == null || sequence != lastSeq
            return needReload
        }

        needReload =
            runtimeInfo.appType == FinAppletType.TRIAL.value || runtimeInfo.appType == FinAppletType.DEVELOPMENT.value
        if (needReload) {
            // Trial and development builds compare codeId instead; every other type keeps the
            // cached copy.
            return runtimeInfo.codeId != applet.codeId
        }

        return false
    }

    private fun loadNormal() {
        // The ftpkg flag is cleared before lookup and set again only on the cached path, inside
        // loadApplet.
        FtpkgFiles.removeFlag(appInfo.appId)
        var applet = appletCache.findValidApplet(appInfo.appId, appInfo.appType)
        if (applet != null && !needsReload(applet, appInfo)) {
            FLog.d("FinAppletLoadEntry", "loadNormalDownloadApplet, load with cache")
            loadApplet(applet, appInfo)
        } else {
            FLog.d("FinAppletLoadEntry", "loadNormalDownloadApplet, load without cache")
            // The cached applet, possibly null or stale, is passed along for the state machine to
            // replace.
            loadController.switchState(applet, eventCallback)
        }
    }

    private fun loadCrypted() {
        FtpkgFiles.removeFlag(appInfo.appId)
        loadWithCrypt(true)
    }

    override fun resetLoading() {
        host.resetLoadState()
        if (host is AppHost) {
            // Only AppHost exposes a loading controller; the second argument is true while the
            // host has not launched yet.
            host.getLoadingController().update(false, !host.isLaunched())
        }
        runtime.setFlags(false, false)
        runtime.setLocked(false)
    }

    private fun loadApplet(applet: FinApplet, info: FinAppInfo) {
        // Non-empty packages enable subpackages, and a non-empty ftpkgUrl switches on ftpkg mode
        // and records the flag per appId.
        val needUpdateCommand = !applet.packages.isNullOrEmpty()
        val needUpdateFtpkg = applet.ftpkgUrl.isNotEmptyText()
        host.finContext.packageManager.subpackagesEnabled = needUpdateCommand
        host.finContext.packageManager.setFtpkgMode(needUpdateFtpkg)

        FtpkgFiles.setFlag(info.appId, needUpdateFtpkg)

        // A project type the host may not load reports error 11013 and returns before the runtime
        // is put in the foreground.
        if (AppletInfoFetcher.isInvalidProjectType(
                host.isComponent,
                info._componentAllowLoadApplet,
                applet
            )
        ) {
            loadController.handleErrorRetry(
                Error(
                    11013,
                    "",
                    activity.getString(R.string.fat_incorrect_project_type, applet.projectType)
                ),
                false
            )
            return
        }

        FinAppProcessClient.appletLoadingCallback?.run {
            val appInfo = applet.toFinAppInfo()
            if (shouldShowCustomContent(appInfo)) {
                // Posted to the UI thread because showCustomContent is given the activity.
                activity.runOnUiThread {
                    showCustomContent(
                        appInfo,
                        activity,
                        FinAppProcessClient.AppletCustomContentHandler()
                    )
                }
            }
        }

        runtime.setForeground(true)
        loadController.detachApplet(applet, eventCallback)
    }

    private fun loadWithCrypt(crypt: Boolean) {
        var applet = appletCache.findValidApplet(appInfo.appId, appInfo.appType)
        if (applet != null) {
            // Framework details are copied from any cached copy, even one about to be reloaded.
            appInfo.frameworkVersion = applet.frameworkVersion
            appInfo.frameworkInfo = applet.frameworkInfo
        }
        if (applet != null && !needsReload(applet, appInfo)) {
            FLog.d("FinAppletLoadEntry", "loadCryptOrDirectDownloadApplet, crypt:$crypt, load whit cache")
            loadApplet(applet, appInfo)
        } else {
            FLog.d("FinAppletLoadEntry", "loadCryptOrDirectDownloadApplet, crypt:$crypt, load without cache")
            // crypt picks setState for the encrypted download and removeState for the direct one.
            if (crypt) {
                loadController.setState(eventCallback)
            } else {
                loadController.removeState(eventCallback)
            }
        }
    }
}
