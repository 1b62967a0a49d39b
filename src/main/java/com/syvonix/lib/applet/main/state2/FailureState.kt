/*
 * Handles a failed applet load. onCreate resolves a title and message from the error and reports
 * the failure to the load status, the main process and the event recorder. It then shows the
 * failure either in a non-cancelable dialog or on the loading page's failure layout, which has a
 * reload button. The dialog path registers a lifecycle observer so the host's destroy also
 * dismisses the dialog, and dismissing the dialog unregisters it. Reload first deletes this
 * applet's cached files, images and store record when the error code calls for it; after the UI
 * work is posted, pending host events are attached and an AppHost is told the load failed.
 */
package com.syvonix.lib.applet.main.state2

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.cache.StoreManager
import com.syvonix.lib.applet.framework.FrameworkUtils
import com.syvonix.lib.applet.lifecycle.LifecycleObserver
import com.syvonix.lib.applet.lifecycle.LifecycleObserverAdapter
import com.syvonix.lib.applet.main.host.AppHost
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.main.state.AbsFinAppletState
import com.syvonix.lib.applet.model.Error
import com.syvonix.lib.applet.modules.common.eventRecorder
import com.syvonix.lib.applet.modules.ext.emptyIfNull
import com.syvonix.lib.applet.modules.ext.isNotEmptyText
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.modules.ext.orElse
import com.syvonix.lib.applet.modules.imageloader.ImageLoader
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.ApiError
import com.syvonix.lib.applet.utils.FileUtils
import com.syvonix.lib.applet.utils.StorageUtil

internal class FailureState(
    host: Host,
    private val error: Error,
    private val useDialog: Boolean
) : AbsFinAppletState(host) {

    /**
     * Kept so that onDestroy can dismiss it and a repeat call to showErrorDialogInternal can reuse
     * it.
     */
    private var dialog: AlertDialog? = null

    private var lifecycleObserver: LifecycleObserver? = null

    /**
     * Text the current dialog was built with; showErrorDialogInternal compares the new text
     * against it to decide whether to rebuild the dialog.
     */
    private var dialogTitle: String? = null

    private var dialogMessage: String? = null


    /**
     * Removes any earlier observer first, so at most one observer from this state is registered
     * with the host lifecycle at a time.
     */
    private fun addLifecycleObserver() {
        removeLifecycleObserver()
        // Forwards the host's destroy to this state's onDestroy, which dismisses the dialog.
        lifecycleObserver = object : LifecycleObserverAdapter() {
            override fun onDestroy() {
                this@FailureState.onDestroy()
            }
        }
        lifecycleObserver?.also {
            host.lifecycleRegistry.addObserver(it)
        }
    }

    private fun removeLifecycleObserver() {
        lifecycleObserver?.also {
            host.lifecycleRegistry.removeObserver(it)
        }
        lifecycleObserver = null
    }

    override fun onCreate() {
        super.onCreate()
        activity.runOnUiThread {
            // Title precedence is a fixed title from getErrorTitle, then the error's own title,
            // then the ApiError title for the code, else an empty string, finally passed through
            // orDefault.
            val title = getErrorTitle(error.errCode) ?: error.title.orElse {
                ApiError.getTitleError(error.errCode)?.title ?: ""
            }.orDefault()
            val message = error.message.orDefault()
            reportFailureEvent(error.errCode, message)
            // The dialog and the failure layout are skipped when the activity is gone, but the
            // failure has already been reported above.
            if (!activity.isDestroyed && !activity.isFinishing()) {
                if (useDialog) {
                    showErrorDialogInternal(title, "$message(${error.errCode})")
                    // This returns only from the runOnUiThread lambda, so in dialog mode the
                    // failure layout is left alone while the rest of onCreate still runs.
                    return@runOnUiThread
                }
                loadingPage?.apply {
                    this.loadingLayout.visibility = View.GONE
                    capsuleView?.updateButtons(moreVisible = false, closeVisible = true)

                    // When title and message are equal, the title is passed as empty so the same
                    // text is not shown twice; with both "X" and code 7, only "X(7)" appears.
                    if (title != message) {
                        this.onLoadingFailure(title, "$message(${error.errCode})")
                        this.onLoadingFailure(title, "$message(${error.errCode})", error.errCode, finAppInfo.appId)
                    } else {
                        this.onLoadingFailure("", "$message(${error.errCode})")
                        this.onLoadingFailure("", "$message(${error.errCode})", error.errCode, finAppInfo.appId)
                    }
                    this.failureLayout.visibility = View.VISIBLE
                    val failedNavigationBar = this.failedNavigationBar
                    val reloadView = this.failureLayout.findViewById<TextView>(R.id.btnFailReload)
                    failedNavigationBar.visibility = View.VISIBLE
                    failedNavigationBar.setTitle("")
                    // Reload clears the cache only for codes that
                    // Error.shouldClearDiskCacheWithErrorCode accepts, then asks the host to load
                    // the applet again.
                    reloadView?.setOnClickListener {
                        clearPartAppletCache()
                        host.reloadApplet()
                    }
                }
            }
        }
        // 如果界面已经销毁，则不再进行下一步
        if (activity.isDestroyed || activity.isFinishing()) {
            return
        }
        // Pending host events are attached only when a valid applet is found, and the flag is
        // cleared so that they are attached once.
        val rep = finAppletEnv.findValidApplet(finAppInfo.appId, finAppInfo.appType)
        if (rep != null && hostComponents.hasPendingEvent()) {
            eventQueue.attachApplet(rep, hostComponents.getEventHandler())
            hostComponents.setHasPendingEvent(false)
        }
        // Only an AppHost receives handleLoadFailure; other Host types get no further call here.
        if (host is AppHost) {
            host.handleLoadFailure()
        }
    }

    /**
     * The reference is dropped, so a later showErrorDialogInternal builds a new dialog instead of
     * reshowing this one.
     */
    override fun onDestroy() {
        super.onDestroy()
        dialog?.dismiss()
        dialog = null
    }

    /**
     * Deletes this applet's unpacked directory, zip archive, framework-version directory, cached
     * icon and thumbnail, and its applet store entry. frameworkVersion is read before any file is
     * deleted, because it is needed to locate the framework directory.
     */
    fun clearPartAppletCache() {
        // Nothing is touched when the error code does not call for clearing the disk cache.
        if (!Error.shouldClearDiskCacheWithErrorCode(error)) {
            return
        }
        this.host.activity.apply {
            val app = application
            val applet = finAppInfo.toFinApplet()
            val appletStore = StoreManager.getInstance(app, false).appletStore
            val storeName = applet.finStoreName.emptyIfNull()
            val appletId = applet.id
            val frameworkVersion = FrameworkUtils.getFrameworkVersion(applet, app, storeName)
            //clearPartApplet
            //清空小程序目录
            val appletDirWithoutFramework = StorageUtil.getAppletDirWithoutFramework(app, storeName, appletId)
            FLog.d(TAG, "clearPartAppletCache appletDirWithoutFramework:${appletDirWithoutFramework.absolutePath}")
            FileUtils.deleteFile(appletDirWithoutFramework.absolutePath)

            //清空小程序zip包
            val zipArchive = StorageUtil.getAppArchive(app, storeName, appletId)
            FLog.d(TAG, "clearPartAppletCache appArchive:${zipArchive.absolutePath}")
            FileUtils.deleteFile(zipArchive.absolutePath)

            //清空小程序 framework
            val frameworkFile = StorageUtil.getMiniAppDir(app, storeName, frameworkVersion, appletId)
            FLog.d(TAG, "clearPartAppletCache appPath:${frameworkFile.absolutePath}")
            FileUtils.deleteFile(frameworkFile.absolutePath)

            //清空 imageCache
            val imageLoader = ImageLoader.get(app)
            val iconUrl = applet.icon
            val thumbnailUrl = applet.thumbnail
            // The icon and the thumbnail are cleared only when their URL is non-empty; each disk
            // file is found from its URL, and its memory cache entry is removed too.
            if (iconUrl.isNotEmptyText()) {
                val iconFile = imageLoader.getDiskCacheFile(iconUrl.orEmpty())
                imageLoader.removeMemoryCache(applet.icon)
                FileUtils.deleteFile(iconFile.absolutePath)
            }
            if (thumbnailUrl.isNotEmptyText()) {
                val thumbnailFile = imageLoader.getDiskCacheFile(thumbnailUrl.orEmpty())
                imageLoader.removeMemoryCache(applet.thumbnail)
                FileUtils.deleteFile(thumbnailFile.absolutePath)
            }

            //clearPartAppletInfo
            appletStore.remove(appletId)
        }
    }

    /**
     * The observer is added before showing so that a host destroy dismisses the dialog. A new
     * dialog is built only when none exists or its text changed; otherwise the existing one is
     * shown again.
     */
    private fun showErrorDialogInternal(title: String, message: String) {
        addLifecycleObserver()
        fun showDialog() {
            dialogTitle = title
            dialogMessage = message
            dialog = AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.fin_applet_confirm, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        // Confirm closes the whole applet; because the dialog is not cancelable,
                        // back or outside touches cannot dismiss it.
                        host.closeApplet()
                    }
                }).setCancelable(false)
                .setOnDismissListener(object : DialogInterface.OnDismissListener {
                    override fun onDismiss(dialog: DialogInterface?) {
                        removeLifecycleObserver()
                    }
                }).create()
        }

        if(dialog == null){
            showDialog()
        }else {
            // Different text replaces the old dialog, while identical text keeps it.
            if (dialogTitle != title || dialogMessage != message) {
                dialog?.dismiss()
                showDialog()
            }
        }
        dialog?.show()
    }

    private fun reportFailureEvent(errCode: Int, message: String) {
        // Load status is set to failure without forcing, notifyAppletFailure runs in the main
        // process, and the failure is also recorded.
        hostComponents.updateLoadStatus("failure", force = false)
        host.callMainProcess("onAppFailure") {
            notifyAppletFailure(false, finAppInfo.appId, errCode, message)
        }
        reportFailureRecord(message)
    }

    /**
     * Records the applet's id, version, sequence, gray flag, framework, group, API server and
     * source, together with the message and the current time in milliseconds.
     */
    private fun reportFailureRecord(message: String) {
        eventRecorder.recordLoadFailure(
            finAppInfo.appId,
            finAppInfo.appVersion,
            finAppInfo.sequence,
            finAppInfo.isGrayVersion,
            finAppInfo.frameworkVersion,
            finAppInfo.groupId,
            finAppInfo.finStoreConfig.apiServer,
            message,
            System.currentTimeMillis(),
            finAppInfo.from,
        )
    }

    private fun getErrorTitle(errCode: Int): String? {
        // Only codes 12023 and 12024 map to a fixed localized title; any other code returns null,
        // so onCreate falls back to the error's own title.
        return when (errCode) {
            12023 -> {
                activity.getString(R.string.fin_applet_error_code_download_framework_file_failed_title)
            }
            12024 -> {
                activity.getString(R.string.fin_applet_error_code_download_applet_file_failed_title)
            }
            else -> {
                null
            }
        }
    }

    private companion object {
        private const val TAG = "FailureState"
    }
}
