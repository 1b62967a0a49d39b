package com.syvonix.lib.applet.appinfo

import android.content.Context
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.client.FinStoreConfig
import com.syvonix.lib.applet.framework.FrameworkUtils
import com.syvonix.lib.applet.modules.log.FLog
import com.syvonix.lib.applet.utils.StorageUtil
import com.syvonix.lib.applet.utils.ZipUtils
import java.io.File

/**
 * Unpacks the framework that a local applet brings with it (LocalFinAppletRequest.frameworkPath)
 * into the local store at version "0.0.0", where FinAppManager looks for it before it unpacks the
 * applet. A missing or broken archive fails with 13013.
 */
object FrameworkLoader {

    private const val TAG = "FrameworkLoader"
    private const val LOCAL_FRAMEWORK_VERSION = "0.0.0"

    fun load(context: Context, frameworkPath: String?, callback: (isSuccess: Boolean, errorCode: Int, errorRes: Int) -> Unit) {
        val storeName = FinStoreConfig.LOCAL_FIN_STORE_NAME_MD5
        val archive = frameworkPath?.let { File(it) }
        if (archive == null || !archive.isFile) {
            FLog.e(TAG, "framework archive not found: $frameworkPath")
            callback(false, 13013, R.string.fin_applet_offline_framework_unzip_failed)
            return
        }
        val targetDir = StorageUtil.getFrameworkDir(context, storeName, LOCAL_FRAMEWORK_VERSION)
        targetDir.deleteRecursively()
        if (ZipUtils.unzip(archive.absolutePath, targetDir.absolutePath)) {
            FrameworkUtils.createFrameworkMarker(context, storeName, LOCAL_FRAMEWORK_VERSION, targetDir.absolutePath)
            callback(true, 0, 0)
        } else {
            callback(false, 13013, R.string.fin_applet_offline_framework_unzip_failed)
        }
    }
}
