/*
 * Each step starts in the callback of the one before it. onCreate asks the store for the applet's
 * info, onAppletInfo fetches the framework (offline web applets skip this), and download fetches
 * the package. Every step sends a matching _start and _done event with false as the flag, so the
 * loader's listener times them as spans without moving the state machine. The package size rides
 * on download_applet_done. Both failure paths end at showErrorDialog, and nothing in this class
 * runs after that.
 */
package com.syvonix.lib.applet.main.loader2

import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.framework.FrameworkManager
import com.syvonix.lib.applet.main.event.AppEventListener
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.ext.emptyIfNull
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.rest.model.FrameworkInfo
import java.io.File

/**
 * Starts an applet that is not on disk, or whose copy is out of date (AppletLoadEntry): its info
 * from the store, the framework it runs on, then its package. The downloaded applet then starts
 * as one on disk (the state machine's detachApplet, AppInfoStage). A refusal at any step shows
 * its error and ends the start.
 */
open class NormalDownloadState(
    host: Host,
    private val localApplet: FinApplet?,
    eventCallback: AppEventListener
) : AppletLauncher(host, eventCallback) {

    override fun onCreate() {
        super.onCreate()
        eventCallback.onEvent("get_applet_info_start", false, null)
        // The stored copy is sent to the store when one exists; otherwise an applet built from the
        // launch info is sent.
        AppletUpdater.fetchAppletInfo(host, finAppInfoManager, localApplet ?: finAppInfo.toFinApplet(), ::onAppletInfo, ::onRefused)
    }

    private fun onAppletInfo(applet: FinApplet) {
        eventCallback.onEvent("get_applet_info_done", false, null)
        // The info is saved here, and saved again after the download once the path and framework
        // fields are filled.
        updateAppletInfo(applet)
        // Offline web applets run without the framework.
        if (applet.isOfflineWeb) {
            download(applet, null)
            return
        }
        eventCallback.onEvent("get_framework_info_start", false, null)
        FrameworkManager(activity.application, finAppConfig, null).fetchFrameworkForApplet(
            finAppInfo.from, applet, finStoreConfig, false, finAppInfo.extraData,
            { frameworkInfo ->
                eventCallback.onEvent("get_framework_info_done", false, null)
                download(applet, frameworkInfo)
            },
            { message, code -> onRefused(ApiError.withError(message, code)) }
        )
    }

    private fun download(applet: FinApplet, frameworkInfo: FrameworkInfo?) {
        eventCallback.onEvent("download_applet_start", false, null)
        // The framework version is null for offline web applets.
        finAppletEnv.downloadApplet(finAppInfo.from, applet, frameworkInfo?.version, object : FinSimpleCallback<File>() {
            override fun onSuccess(result: File) {
                eventCallback.onEvent("download_applet_done", false, mapOf("packageSize" to result.length()))
                frameworkInfo?.let {
                    applet.frameworkInfo = it
                    applet.frameworkVersion = it.version
                }
                // Path and last-used time are set before the second save, so the record passed to
                // detachApplet points at the new package.
                applet.path = result.absolutePath
                applet.timeLastUsed = System.currentTimeMillis()
                updateAppletInfo(applet)
                hostComponents.getStateMachine().detachApplet(applet, eventCallback)
            }

            override fun onError(code: Int, message: String?) {
                FLog.e(TAG, "downloadApplet ${applet.id} failed: $code $message")
                // The message is used as both the title and the text of the dialog.
                showErrorDialog(code, message.emptyIfNull(), message.emptyIfNull())
            }
        })
    }

    private fun onRefused(error: ApiError) {
        FLog.e(TAG, "start of ${finAppInfo.appId} refused: ${error.getErrorMsg(activity)}")
        showErrorDialog(error.getErrorLocalCode(activity), error.getErrorTitle(activity), error.getErrorMsg(activity))
    }

    companion object {
        private const val TAG = "NormalDownloadState"
    }
}
