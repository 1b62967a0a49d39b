/*
 * Prepares an offline applet archive for launch. It checks the applet and framework paths, unzips
 * the applet into a per-appId temp directory under the cache dir, and on success copies files into
 * the app's archive directory before calling launchApplet. Each checked failure goes to onFailure
 * with a code and string resource instead. appletUseCache decides whether the old source directory
 * is deleted and whether existing archive files are overwritten.
 */
package com.syvonix.lib.applet.client

import android.content.Context
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.modules.ext.isFalse
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.FileUtils
import com.syvonix.lib.applet.utils.StorageUtil
import com.syvonix.lib.applet.utils.UnzipCallback
import com.syvonix.lib.applet.utils.ZipUtils
import java.io.File

internal class UnzipApplet(
    private val manager: FinAppManager,
    private val appletPath: String?,
    private val onFailure: (Int, Int) -> Unit,
    private val frameworkPath: String,
    private val appInfo: FinAppInfo,
    private val context: Context,
    private val appId: String,
    private val appletPassword: String?,
    private val appletUseCache: Boolean?,
    private val launchApplet: () -> Unit) : () -> Unit {

    override fun invoke() {

        // A null or empty path fails with 13011 before any file work.
        if (appletPath.isNullOrEmpty()) {
            onFailure(13011, R.string.fin_applet_offline_app_path_empty)
        } else {

            // Checked only after the applet path, so when both are empty 13011 is reported.
            if (frameworkPath.isEmpty()) {
                onFailure(
                    13012,
                    R.string.fin_applet_offline_framework_path_empty
                )
                return
            }

            val file = File(appletPath)
            val archivePath = StorageUtil.getArchivePath(manager.application, appInfo)
            val appletDir = File(archivePath)
            // A failure to create the directory is printed and the unzip still goes ahead.
            if (!appletDir.exists()) {
                try {
                    appletDir.mkdirs()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            // For appId a1 this is <cacheDir>/temp/a1; an unzip failure deletes it and reports
            // 13016.
            val tempDir = "${context.cacheDir}/temp/$appId"
            ZipUtils.unzip(file.path, tempDir, appletPassword, callback = object : UnzipCallback {
                override fun onFailure(msg: String?) {
                    FileUtils.deleteFile(tempDir)
                    onFailure(
                        13016,
                        R.string.fin_applet_offline_app_unzip_failed
                    )
                }

                override fun onSuccess() {
                    // Both null and false clear the cached source directory for this store,
                    // framework version and appId.
                    if (appletUseCache != true) {
                        val f = StorageUtil.getSourceDir(
                            manager.application,
                            appInfo.finStoreConfig.storeName,
                            appInfo.frameworkVersion,
                            appId
                        )
                        FileUtils.deleteFile(f.absolutePath)
                    }

                    val packages = appInfo.packages
                    // Without package entries the original archive itself is installed as
                    // archivePath/appId.zip, e.g. archivePath/a1.zip, going through
                    // tempDir/app.zip; appPath points at it before launching.
                    if (packages == null || packages.isEmpty()) {
                        val destPath = archivePath + "/" + appId + ".zip"

                        val appDir = File(tempDir, "app.zip")
                        FileUtils.copyFile(file.absolutePath, appDir.absolutePath)

                        // An existing copy is kept unless isFalse() holds for appletUseCache.
                        if (!File(destPath).exists() || appletUseCache.isFalse()) {
                            FLog.d(
                                "FinAppManager",
                                "copy " + appDir.absolutePath
                            )

                            FileUtils.copyFile(appDir.absolutePath, destPath)
                        }
                        FileUtils.deleteFile(tempDir)

                        appInfo.appPath = destPath

                        launchApplet()
                    } else {
                        // With packages, each extracted filename is copied to the same name under
                        // archivePath, skipping files already present unless isFalse() holds;
                        // appPath is left unchanged here.
                        for (packageInfo in packages) {
                            val targetPath = archivePath + "/" + packageInfo.filename

                            if (!File(targetPath).exists() || appletUseCache.isFalse()) {
                                FLog.d(
                                    "FinAppManager",
                                    "copy " + tempDir + "/" + packageInfo.filename
                                )
                                FileUtils.copyFile(tempDir + "/" + packageInfo.filename, targetPath)
                            }
                        }

                        launchApplet()
                    }

                }
            })
        }
    }
}
