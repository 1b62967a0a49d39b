/*
 * Downloads an APK from a given URL to one fixed file in the app's external Download files
 * directory and installs it when DownloadManager reports success. startDownload removes the
 * previously tracked download before it enqueues, so only one request is tracked at a time. The
 * completion receiver filters broadcasts by the stored downloadId, installs from the same fixed
 * path and then unregisters itself.
 */
package com.belvaren.zqzx.ui.upgrade

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import android.webkit.MimeTypeMap
import app.util2.ActivityUtils
import java.io.File

internal object DownloadService {

    /**
     * Both enqueueDownload and installApk build their path from this name, so each new download
     * goes to the location the installer reads.
     */
    const val APK_FILE_NAME = "examplepaper.apk"

    /**
     * cancelDownload passes whatever id is stored here, including -1 before the first enqueue, and
     * ignores any exception from that removal.
     */
    private var downloadId = -1L
    private var receiverRegistered = false
    private val downloadManagerLazy = lazy { createDownloadManager() }
    private val downloadReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
                val query = DownloadManager.Query().apply {
                    setFilterById(downloadId)
                }
                val cursor = downloadManager.query(query)
                // Only a successful status triggers the install; for other statuses the receiver
                // stays registered.
                if (cursor.moveToFirst() &&
                    DownloadManager.STATUS_SUCCESSFUL == cursor.getInt(
                        cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    )
                ) {
                    installApk()
                    unregisterDownloadReceiver()
                }
                cursor.close()
            }
        }
    }

    private fun createDownloadManager(): DownloadManager =
        ActivityUtils.getApp().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    fun startDownload(url: String) {
        // Every call drops the tracked download first, even one still running, then queues the new
        // URL.
        cancelDownload()
        enqueueDownload(url)
    }

    private fun enqueueDownload(url: String) {
        val request = DownloadManager.Request(Uri.parse(url)).apply {

            setAllowedOverRoaming(false)

            val mimeString = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(url)
                )
            setMimeType(mimeString)
            setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE
            )
            setVisibleInDownloadsUi(true)
            // An earlier file under the fixed name is deleted while the request is built, so the
            // destination holds only the new download.
            File(
                ActivityUtils.getApp()
                    .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                APK_FILE_NAME
            ).delete()
            setDestinationInExternalFilesDir(
                ActivityUtils.getApp(),
                Environment.DIRECTORY_DOWNLOADS,
                APK_FILE_NAME
            )
        }
        // The new id replaces the old one, so later broadcasts are matched against this request
        // only.
        downloadId = downloadManager.enqueue(request)
        registerDownloadReceiver()
    }

    private fun cancelDownload() {
        try {
            downloadManager.remove(downloadId)
        } catch (exception: Exception) {
            // a failed removal of an earlier download is ignored
        }
    }

    private val downloadManager: DownloadManager
        get() = downloadManagerLazy.value

    /**
     * Rebuilds the same path that setDestinationInExternalFilesDir used and passes it to the
     * installer together with the FileProvider authority.
     */
    private fun installApk() {
        val file = File(
            ActivityUtils.getApp()
                .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
            APK_FILE_NAME
        )
        ActivityUtils.installApk(file, "com.belvaren.zqzx.fileProvider")
    }

    private fun registerDownloadReceiver() {
        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        ActivityUtils.getApp().registerReceiver(downloadReceiver, filter)
        receiverRegistered = true
    }

    /**
     * The flag lets this be called more than once, or before any download, without unregistering
     * twice.
     */
    internal fun unregisterDownloadReceiver() {
        if (receiverRegistered) {
            ActivityUtils.getApp().unregisterReceiver(downloadReceiver)
            receiverRegistered = false
        }
    }

}
