/*
 * Unpacks a framework zip archive for a store into a folder for its version, then records that
 * this unpacking finished. Both unzip methods work in the same order: they delete the stored
 * archive for that version and the folder's marker file, then unzip with a password. On success
 * they create the marker again and save the framework info as JSON, and on failure they delete the
 * given archive file. loadFrameworkInfo reads that JSON back, and getFrameworkVersion falls back
 * on it.
 */
package com.syvonix.lib.applet.framework

import android.content.Context
import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.db.entity.FinApplet
import com.syvonix.lib.applet.modules.common.gSon
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.rest.model.FrameworkInfo
import com.syvonix.lib.applet.utils.MD5Utils
import com.syvonix.lib.applet.utils.StorageUtil
import com.syvonix.lib.applet.utils.UnzipCallback
import com.syvonix.lib.applet.utils.ZipUtils
import java.io.File

object FrameworkUtils {

    /**
     * Called only by unzipFrameworkAsync, once, when its unzip callback reports success or
     * failure.
     */
    interface FrameworkListener {
        fun onSuccess()
        fun onFailure()
    }

    /**
     * Returns the unzip result, so the caller must check it before using the folder.
     */
    fun unzipFramework(
        context: Context,
        finStoreConfig: FinStoreConfig,
        archiveFile: File,
        frameworkInfo: FrameworkInfo
    ): Boolean {
        val storeName = finStoreConfig.storeName
        val frameworkVersion = frameworkInfo.version
        deleteFramework(context, storeName, frameworkVersion)
        val frameworkPath = StorageUtil.getFrameworkDir(context, storeName, frameworkVersion).absolutePath
        // The marker is removed before unzipping and recreated only after success, so a failed
        // unpack leaves the folder without a marker.
        File(frameworkPath, StorageUtil.getFrameworkMarkerName()).delete()
        // With no password in frameworkInfo, the MD5 of "miniprogram" followed by the version is
        // used; for version 2.1.0 that hashes "miniprogram2.1.0".
        val result = ZipUtils.unzip(archiveFile.absolutePath, frameworkPath, frameworkInfo.password.orDefault(MD5Utils.getMD5String("miniprogram$frameworkVersion")), null, null)
        if (result) {
            createFrameworkMarker(context, storeName, frameworkVersion, frameworkPath)
            saveFrameworkInfo(context, storeName, frameworkInfo)
        } else {
            // This deletes the file that was passed in, which need not be the stored archive that
            // deleteFramework removes.
            archiveFile.delete()
        }
        return result
    }

    /**
     * Reports through the listener instead of a return value; with a null listener the outcome is
     * not reported.
     */
    fun unzipFrameworkAsync(
        context: Context,
        finStoreConfig: FinStoreConfig,
        archiveFile: File,
        frameworkInfo: FrameworkInfo,
        listener: FrameworkListener?
    ) {
        val storeName = finStoreConfig.storeName
        val frameworkVersion = frameworkInfo.version
        deleteFramework(context, storeName, frameworkVersion)
        val frameworkPath = StorageUtil.getFrameworkDir(context, storeName, frameworkVersion).absolutePath
        File(frameworkPath, StorageUtil.getFrameworkMarkerName()).delete()
        val password = frameworkInfo.password.orDefault(MD5Utils.getMD5String("miniprogram$frameworkVersion"))
        ZipUtils.unzip(
            archiveFile.absolutePath,
            frameworkPath,
            password,
            null,
            null,
            object: UnzipCallback {
                override fun onFailure(message: String?) {
                    archiveFile.delete()
                    listener?.onFailure()
                }

                override fun onSuccess() {
                    createFrameworkMarker(context, storeName, frameworkVersion, frameworkPath)
                    saveFrameworkInfo(context, storeName, frameworkInfo)
                    listener?.onSuccess()
                }
            })
    }

    /** Makes the folders a framework version's download and unpacking go to. */
    fun prepareFrameworkDownload(context: Context, storeName: String, frameworkVersion: String) {
        // The parent may be null, in which case no folder is made for the download file.
        StorageUtil.getFrameworkDownloadFile(context, storeName).parentFile?.mkdirs()
        StorageUtil.getFrameworkDir(context, storeName, frameworkVersion).mkdirs()
    }

    fun createFrameworkMarker(context: Context, storeName: String, frameworkVersion: String, frameworkPath: String?) {
        // A null path falls back to the version's framework folder.
        val finalPath = frameworkPath ?: StorageUtil.getFrameworkDir(context, storeName, frameworkVersion).absolutePath
        // createNewFile leaves an existing marker in place.
        File(finalPath, StorageUtil.getFrameworkMarkerName()).createNewFile()
    }

    /**
     * Errors are logged rather than thrown, so a failed write leaves no saved info for
     * loadFrameworkInfo.
     */
    fun saveFrameworkInfo(context: Context, storeName: String, frameworkInfo: FrameworkInfo) {
        try {
            val infoPath = StorageUtil.getFrameworkInfoPath(context, storeName)
            val file = File(infoPath)
            file.writeText(gSon.toJson(frameworkInfo))
        } catch (e: Exception) {
            FLog.e("FrameworkUtils", "saveFrameworkInfoToFile error", e)
        }
    }
    
    /**
     * Returns null both when the file is missing and when its JSON cannot be parsed.
     */
    fun loadFrameworkInfo(context: Context, storeName: String): FrameworkInfo? {
        val file = StorageUtil.getFrameworkInfoFile(context, storeName)
        if (!file.exists()) {
            return null
        }

        return try {
            gSon.fromJson(file.readText(), FrameworkInfo::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getFrameworkVersion(finApplet: FinApplet, context: Context, storeName: String): String {
        if (finApplet.isOfflineWeb) return "0.0.0"
        // The applet's own version wins over the saved info; an empty string there does not fall
        // back and ends as "0.0.0".
        val frameworkVersion = finApplet.frameworkVersion ?: loadFrameworkInfo(context, storeName)?.version
        return if (frameworkVersion.isNullOrEmpty()) "0.0.0" else frameworkVersion
    }

    fun deleteFramework(context: Context, finAppletStoreName: String, frameworkVersion: String) {
        val frameworkArchive = StorageUtil.getFrameworkArchive(context, finAppletStoreName, frameworkVersion)
        if (frameworkArchive.exists()) {
            frameworkArchive.delete()
        }
    }

    fun isFrameworkArchive(fileName: String, frameworkVersion: String): Boolean {
        if (!fileName.endsWith(".zip")) {
            return false
        }
        val zipFileName = "framework-$frameworkVersion.zip"
        // "framework-2.1.0.zip" matches directly, and "framework-2.1.0-x.zip" matches after the
        // text from its last "-" is dropped.
        return fileName == zipFileName || fileName.substringBeforeLast("-") + ".zip" == zipFileName
    }

}
