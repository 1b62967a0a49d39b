/*
 * Brings a mini program's local unpacked files in line with the package described by the host's
 * FinAppInfo, working on a background task and reporting the outcome to a FinSimpleCallback.
 * syncApp reads the app's identity and hashes and compares them with the stored unzipped-info
 * record through needsUpdate. It then either clears the source dir, copies a bundled zip out of
 * assets, or unpacks the package by one of two routes chosen by FtpkgFiles.isFlagSet. After a
 * successful unpack, saveUnzippedInfo writes a new record, which the next needsUpdate call reads
 * back.
 */
package com.syvonix.lib.applet.appinfo

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.ftpkg.FtpkgFiles
import com.syvonix.lib.applet.client.FinAppInfo
import com.syvonix.lib.applet.main.host.Host
import com.syvonix.lib.applet.model.FinAppUnzippedInfo
import com.syvonix.lib.applet.modules.callback.FinSimpleCallback
import com.syvonix.lib.applet.modules.ext.isFinishingOrDestroyed
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.modules.ext.submitWeakTask
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.MD5Utils
import com.syvonix.lib.applet.utils.StorageUtil
import com.syvonix.lib.applet.utils.UnzipCallback
import com.syvonix.lib.applet.utils.ZipUtils
import com.syvonix.lib.applet.utils.FileUtils
import java.io.File
import java.io.IOException
import java.io.InputStream

class AppSyncManager {

    /**
     * 检查小程序包是否需要更新
     *
     * @param finAppStoreName 小程序商城名称
     * @param frameworkVersion 基础库版本
     * @param appId 小程序id
     * @param appVersion app版本
     * @param appMd5 md5
     */
    private fun needsUpdate(
        context: Context,
        appId: String,
        appType: String,
        appVersion: String,
        appMd5: String,
        appFtpkgSha256: String,
        finAppStoreName: String,
        frameworkVersion: String,
        subpackagesLoad: Boolean
    ): Boolean {

        // Looks up the stored record for this store, framework version and appId; when there is no
        // record the method falls through and returns true.
        val info = StorageUtil.getUnzippedInfo(
            context,
            finAppStoreName,
            frameworkVersion,
            appId
        )

        if (info != null) {
            val infoSha256 = info.appFtpkgSha256
            // The value is false when the stored sha256 is null or empty and the incoming one is
            // empty, otherwise true only on equality; e.g. stored "abc" with incoming "abc" gives
            // true, and stored null with incoming "" gives false.
            val ftpkgChanged =
                if (infoSha256.isNullOrEmpty() && appFtpkgSha256.isEmpty()) {
                    false
                } else {
                    infoSha256 == appFtpkgSha256
                }
            // No update is needed only when version, type and load mode all match and either the
            // md5 or the sha256 check matches; any one mismatch leads to true.
            if (info.appVersion == appVersion &&
                info.appType == appType &&
                (info.appMd5 == appMd5 || ftpkgChanged) &&
                info.isSubpackagesLoad == subpackagesLoad
            ) {
                return false
            }
        }

        return true
    }

    /**
     * Wraps the caller's callback so that success and error reach it on the activity's UI thread;
     * syncApp uses its bound dispatch as mainHandler.
     */
    private class ResultCallback(
        private val activity: FragmentActivity,
        private val callback: FinSimpleCallback<Any?>
    ) {
        fun dispatch(result: Boolean, errCode: Int?, errMsg: String?) {
            activity.runOnUiThread {
                // A result that arrives after the activity is finishing or destroyed is dropped,
                // and the callback is not called for it.
                if (activity.isFinishingOrDestroyed()) {
                    return@runOnUiThread
                }
                if (result) {
                    callback.onSuccess(null)
                } else {
                    // Both errCode and errMsg must be present; if either is null, the error goes
                    // out as code -1 with an empty message.
                    if (errCode != null && errMsg != null) {
                        callback.onError(errCode, errMsg)
                    } else {
                        callback.onError(-1, "")
                    }
                }
            }
        }
    }

    /**
     * All FinAppInfo reads and file work run inside the submitWeakTask block; onProgress is called
     * on callback directly from that block, while onSuccess and onError go through mainHandler.
     */
    fun syncApp(host: Host, callback: FinSimpleCallback<Any?>) {
        val activity = host.activity
        val mainHandler = ResultCallback(activity, callback)::dispatch
        submitWeakTask {
            val finAppInfo = host.finAppInfo
            val appId = finAppInfo.appId.orEmpty()
            val appType = finAppInfo.appType.orEmpty()
            val appVersion = finAppInfo.appVersion.orEmpty()
            val appMd5 = finAppInfo.md5.orEmpty()
            val appFtpkgSha256 = finAppInfo.ftpkgSha256.orEmpty()
            val appPath = finAppInfo.appPath
            val finAppStoreName = finAppInfo.finStoreConfig.storeName
            val enableLocalAssets = finAppInfo.isLocalAssetsApplet
            val frameworkVersion = finAppInfo.frameworkVersion
            val packages = finAppInfo.packages
            val preloadManager = host.finContext.packageManager

            // 有分包信息时启用分包加载
            preloadManager.subpackagesEnabled = !packages.isNullOrEmpty()
            // Both branches below treat this directory as the unpacked source for the current
            // store, framework version and appId.
            val unzippedPath =
                StorageUtil.getMiniAppSourceDir(activity, finAppStoreName, frameworkVersion, appId)
                    .absolutePath

            if (preloadManager.subpackagesEnabled) {
                if (packages.isNullOrEmpty()) {
                    return@submitWeakTask mainHandler(
                        false,
                        13017,
                        activity.getString(R.string.fin_applet_package_json_null).orDefault()
                    )
                }

                // In subpackage mode nothing is unpacked here: a changed record only clears the
                // source dir and stores a record with subpackagesLoad true, and success is
                // reported in either case.
                if (!enableLocalAssets) {
                    if (needsUpdate(
                            activity,
                            appId,
                            appType,
                            appVersion,
                            appMd5,
                            appFtpkgSha256,
                            finAppStoreName,
                            frameworkVersion,
                            true
                        )
                    ) {
                        FileUtils.deleteFile(unzippedPath)
                        saveUnzippedInfo(
                            activity,
                            appId,
                            appType,
                            appVersion,
                            appMd5,
                            appFtpkgSha256,
                            finAppStoreName,
                            frameworkVersion,
                            true
                        )
                    }
                    mainHandler(true, null, null)
                } else {
                    // For bundled-asset applets the package list goes to the package manager,
                    // which reports its result through mainHandler.
                    preloadManager.loadLocalAssetsPackages(packages, mainHandler)
                }
            } else {
                // Whole-package mode returns success at once when the stored record still matches
                // with subpackagesLoad false.
                if (!needsUpdate(
                        activity,
                        appId,
                        appType,
                        appVersion,
                        appMd5,
                        appFtpkgSha256,
                        finAppStoreName,
                        frameworkVersion,
                        false
                    )
                ) {
                    mainHandler(true, null, null)
                    return@submitWeakTask
                }

                var ftpkgPath: String? = appPath
                // A bundled applet's package is read from assets as "<appId>.zip" and copied under
                // the mini-app root dir; on IOException ftpkgPath becomes null, which leads to the
                // 13015 error below.
                if (enableLocalAssets) {
                    var ins: InputStream?
                    try {
                        val localFilename = "$appId.zip"
                        ins = activity.assets.open(localFilename)
                        ftpkgPath =
                            StorageUtil.getMiniAppRootDir(activity, finAppInfo) + localFilename
                        FileUtils.copyStreamToFile(ins, ftpkgPath)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        ftpkgPath = null
                    }
                }

                // A null or blank path, whether from FinAppInfo or from a failed asset copy, ends
                // in the 13015 error.
                if (!ftpkgPath.isNullOrBlank()) {
                    val preload = preloadManager.streamLoadDir
                    val hasTfs = FtpkgFiles.isFlagSet(appId)
                    // When FtpkgFiles.isFlagSet is true, the archive is decompressed into the
                    // stream-load dir instead of being unzipped into unzippedPath.
                    if (hasTfs) {
                        //删除文件缓存
                        FileUtils.deleteFile(unzippedPath)

                        callback.onProgress(103, null)
                        // The decompress source is the archive dir, built from store, appId, type,
                        // version and md5, plus the ftpkg file name; ftpkgPath is used here only
                        // for the size sent with progress 104.
                        val archivePath =
                            StorageUtil.getMiniAppArchiveDir(
                                activity,
                                finAppStoreName,
                                appId,
                                appType,
                                appVersion,
                                appMd5
                            ) + FileUtils.getFtpkgFileName(appId, true)
                        val originalZipFile = File(archivePath)
                        val result = FtpkgFiles.getManager().makeDecompress(
                            originalZipFile.absolutePath,
                            preload.absolutePath
                        )
                        // A result of 0 counts as success; any other value reports 13004 and
                        // leaves the stored record as it was.
                        if (result == 0) {
                            callback.onProgress(104, File(ftpkgPath).length().toString())
                            mainHandler(true, null, null)
                            // The record is saved after success is dispatched; dispatch only posts
                            // to the UI thread, so the save still runs on this task.
                            saveUnzippedInfo(
                                activity,
                                appId,
                                appType,
                                appVersion,
                                appMd5,
                                appFtpkgSha256,
                                finAppStoreName,
                                frameworkVersion,
                                false
                            )
                        } else {
                            mainHandler(
                                false,
                                13004,
                                activity.getString(R.string.fin_applet_unzip_failed)
                            )
                        }
                    } else {
                        // 解压全新的zip文件至 unzippedPath 覆盖当前小程序
                        FileUtils.deleteFile(unzippedPath)
                        // Both the unzipped dir and the stream-load dir are cleared before
                        // unpacking, so no earlier copy of this app survives a failed unzip.
                        if (preload.exists()) FileUtils.deleteFile(preload.absolutePath)
                        callback.onProgress(103, null)
                        // The archive password is the md5 of "miniprogram" followed by appId; the
                        // result arrives through the callbacks below.
                        ZipUtils.unzip(
                            ftpkgPath,
                            unzippedPath,
                            MD5Utils.md5("miniprogram$appId"),
                            callback = object : UnzipCallback {
                                // Failure reports 13004 and writes no record, so the stored record
                                // still mismatches and the next syncApp sees needsUpdate true
                                // again.
                                override fun onFailure(message: String?) {
                                    FLog.d("FinAppSyncManager", "onFailure : $message")
                                    mainHandler(
                                        false,
                                        13004,
                                        activity.getString(R.string.fin_applet_unzip_failed)
                                    )
                                }

                                override fun onSuccess() {
                                    FLog.d("FinAppSyncManager", "onSuccess")
                                    callback.onProgress(104, File(ftpkgPath).length().toString())
                                    mainHandler(true, null, null)
                                    saveUnzippedInfo(
                                        activity,
                                        appId,
                                        appType,
                                        appVersion,
                                        appMd5,
                                        appFtpkgSha256,
                                        finAppStoreName,
                                        frameworkVersion,
                                        false
                                    )
                                }
                            })
                    }
                } else {
                    mainHandler(
                        false,
                        13015,
                        activity.getString(R.string.fin_applet_path_null).orDefault()
                    )
                }
            }
        }
    }

    companion object {

        /**
         * Stores the fields that needsUpdate compares later, keyed by store name, framework
         * version and appId; subpackagesLoad records which load mode produced the files.
         */
        fun saveUnzippedInfo(
            context: Context,
            appId: String,
            appType: String,
            appVersion: String,
            appMd5: String,
            appFtpkgSha256: String,
            finAppStoreName: String,
            frameworkVersion: String,
            subpackagesLoad: Boolean
        ) {
            StorageUtil.saveUnzippedInfo(
                context,
                finAppStoreName,
                frameworkVersion,
                appId,
                FinAppUnzippedInfo(
                    appId,
                    appType,
                    appVersion,
                    appMd5,
                    appFtpkgSha256,
                    subpackagesLoad
                )
            )
        }
    }
}
