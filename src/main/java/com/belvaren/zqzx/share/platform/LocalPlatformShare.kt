/*
 * Saves one of the builder's images to app storage for the local share type. onShareResult checks
 * the index and then asks for permission through requestPermissionsByType. On grant, save2Album
 * copies the file on the IO dispatcher and then runs a media scan and a toast on the main thread.
 * onShare is empty, so this platform acts only through onShareResult.
 */
package com.belvaren.zqzx.share.platform

import com.belvaren.zqzx.R
import com.belvaren.zqzx.share.ShareBuilder
import com.belvaren.zqzx.util.ClipboardUtils
import com.belvaren.zqzx.util.requestPermissionsByType
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import crash.MediaScanner
import crash.StoragePaths
import app.lifecycle.ToastUtils
import app.ui.ViewHelper
import app.util2.ActivityUtils
import app.util2.FileUtils

class LocalPlatformShare(var shareBuilder: ShareBuilder) : SharePlatform {

    /**
     * Lazy main-thread scope with a SupervisorJob, so one failed copy coroutine does not cancel
     * later launches.
     */
    val scope: CoroutineScope by lazy { CoroutineScope(Dispatchers.Main + SupervisorJob()) }

    override fun onShare() {

    }

    override fun onShareResult(index: Int) {
        val imageUrls = shareBuilder.imageUrls
        // A null or empty list, or an index at or past the size, returns before any permission
        // request; for example, size 2 with index 2 returns.
        if (imageUrls.isNullOrEmpty() || imageUrls.size <= index) {
            return
        }
        if (imageUrls[index].isNullOrEmpty()) {
            return
        }
        // Save the image once the permission is granted
        requestPermissionsByType(ActivityUtils.getTopActivity(), "3",
            onResponse = { permission ->
                if (permission) {
                    save2Album(imageUrls[index])
                } else {
                    // On denial, a layout dialog is shown if ClipboardUtils.isDialogNeeded says
                    // so; otherwise a toast is shown.
                    if (ClipboardUtils.isDialogNeeded(ActivityUtils.getTopActivity())) {
                        ViewHelper.showLayoutDialog(ActivityUtils.getTopActivity())
                    } else {
                        ToastUtils.showToastRes(R.string.N5)
                    }
                }
            })
    }

    fun save2Album(posterPath: String) {
        //复制文件
        //设置文件保存路径
        val destPath = StoragePaths.getFileDir() + File.separator + System.currentTimeMillis() + ".jpg"
        scope.launch {
            val success = withContext(Dispatchers.IO) {
                FileUtils.copyFile(posterPath, destPath, object : FileUtils.Condition {
                    override fun check(): Boolean {
                        return true
                    }

                })
            }
            // The media scan and the success toast run only when copyFile returns true; a failed
            // copy gives no feedback.
            if (success) {
                //复制成功，更新媒体库,通知图库更新
                MediaScanner.scanPath(ActivityUtils.getTopContext(), destPath)
                ToastUtils.showToastRes(R.string.xa)
            }
        }
    }
}
