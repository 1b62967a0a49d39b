/*
 * Downloads an upgrade APK named after a version through the system DownloadManager and starts
 * installing it once the download succeeds. startUpgradeDownload leaves a pending or running
 * download alone, installs a file already at the target path, or queues a new request. The object
 * shares downloadId and downloadedPath between calls. enqueueDownload sets the id and
 * startUpgradeDownload sets the path, and the completion receiver reads both to pick the matching
 * download and file. The receiver is registered on each enqueue and unregistered after a
 * successful download.
 */
package com.belvaren.zqzx.ui.upgrade

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.webkit.MimeTypeMap
import app.lifecycle.ToastUtils
import app.util2.ActivityUtils
import app.util2.FileUtils
import com.belvaren.zqzx.body.VersionBody
import java.io.File

internal object DownloadManagerUtils {

    /**
     * -1 means no download is tracked; any other value is the id DownloadManager returned from
     * enqueue.
     */
    private var downloadId = -1L
    private var downloadedPath: String? = null
    private var receiverRegistered = false
    /**
     * Fetched once from the application context, on first use through the downloadManager getter.
     */
    private val downloadManagerLazy = lazy { createDownloadManager() }
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
                val query = DownloadManager.Query().apply {
                    setFilterById(downloadId)
                }

                // The broadcast fires for any finished download, so the query filters on the
                // tracked id; for any status other than successful the receiver stays registered.
                val cursor = downloadManager.query(query)
                if (cursor.moveToFirst() && DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(
                        cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    )
                ) {
                    installApk(downloadedPath)
                    unregisterDownloadReceiver()
                }
                cursor.close()
            }
        }
    }

    private fun createDownloadManager(): DownloadManager {
        return ActivityUtils.getApp()
            .getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    }

    fun startUpgradeDownload(versionInfo: VersionBody) {
        // A tracked download that is still pending or running is left alone, so repeated calls
        // don't start a second transfer; if the status lookup throws, the stale id is removed from
        // DownloadManager and reset to -1.
        if (downloadId != -1L) {
            try {
                val status = queryDownloadStatus(downloadId)
                if (status == DownloadManager.STATUS_PENDING ||
                    status == DownloadManager.STATUS_RUNNING
                ) {
                    return
                }
            } catch (exception: Exception) {
                downloadManager.remove(downloadId)
                downloadId = -1L
            }
        }

        val url = versionInfo.downloadAddress
        val versionName = versionInfo.versionName
        // Without both a URL and a version name nothing is downloaded.
        if (url.isNullOrEmpty() || versionName.isNullOrEmpty()) return

        // For version 2.3.1 the name is examplenews_2.3.1.apk, placed in the app's external
        // Download files directory, which is also where enqueueDownload tells DownloadManager to
        // write.
        val apkName = buildApkName(versionName)
        val apkPath = buildApkPath(apkName)
        downloadedPath = apkPath

        // A file already at the target path is installed straight away instead of being downloaded
        // again.
        if (FileUtils.isFileExists(apkPath)) {
            installApk(apkPath)
            return
        }

        FileUtils.deleteFile(downloadedPath)

        // A previous download that ended paused, failed or successful is removed from
        // DownloadManager before the new request is queued.
        if (downloadId != -1L) {
            val status = queryDownloadStatus(downloadId)
            if (status == DownloadManager.STATUS_PAUSED ||
                status == DownloadManager.STATUS_FAILED ||
                status == DownloadManager.STATUS_SUCCESSFUL
            ) {
                downloadManager.remove(downloadId)
                enqueueDownload(url, apkName)
            }
        } else {
            enqueueDownload(url, apkName)
        }
    }

    private fun enqueueDownload(url: String, apkName: String) {
        val request = DownloadManager.Request(Uri.parse(url)).apply {

            // Roaming is disallowed, and the transfer shows a notification and an entry in the
            // Downloads UI.
            setAllowedOverRoaming(false)

            // The MIME type comes from the URL's file extension, so a URL ending in .apk gives the
            // Android package type.
            val mimeString = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(url)
                )
            setMimeType(mimeString)
            setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE
            )
            setVisibleInDownloadsUi(true)
            setDestinationInExternalFilesDir(
                ActivityUtils.getApp(),
                Environment.DIRECTORY_DOWNLOADS,
                apkName
            )
        }
        // The new id replaces the old one, so the receiver reacts only to this request.
        downloadId = downloadManager.enqueue(request)
        registerDownloadReceiver()
        ToastUtils.show("开始下载，下载后请根据引导完成安装")
    }

    private fun buildApkPath(apkName: String) =
        ActivityUtils.getApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath +
                File.separator + apkName

    private fun buildApkName(versionName: String) = "examplenews_$versionName.apk"

    private val downloadManager: DownloadManager
        get() = downloadManagerLazy.value

    /**
     * Reads the status column of the first row for id; use closes the cursor even when reading
     * throws.
     */
    private fun queryDownloadStatus(id: Long): Int {
        val query = DownloadManager.Query().setFilterById(id)
        val cursor = downloadManager.query(query)
        return cursor.use {
            it.moveToFirst()
            it.getInt(it.getColumnIndex(DownloadManager.COLUMN_STATUS))
        }
    }

    /**
     * Does nothing for an empty path or a file that doesn't exist.
     */
    private fun installApk(path: String?) {
        if (!TextUtils.isEmpty(path)) {
            val file = File(path!!)
            if (file.exists()) {
                ActivityUtils.installApk(file, "com.belvaren.zqzx.fileProvider")
            }
        }
    }

    private fun registerDownloadReceiver() {
        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        // From Android 12 on, the registerReceiver overload that takes an explicit export flag is
        // used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ActivityUtils.getApp()
                .registerReceiver(
                    downloadReceiver,
                    filter,
                    Context.RECEIVER_EXPORTED,
                )
        } else {
            ActivityUtils.getApp().registerReceiver(downloadReceiver, filter)
        }
        receiverRegistered = true
    }

    /**
     * The flag keeps unregisterReceiver from being called on a receiver that isn't registered,
     * which would throw.
     */
    internal fun unregisterDownloadReceiver() {
        if (receiverRegistered) {
            ActivityUtils.getApp().unregisterReceiver(downloadReceiver)
            receiverRegistered = false
        }
    }

}
