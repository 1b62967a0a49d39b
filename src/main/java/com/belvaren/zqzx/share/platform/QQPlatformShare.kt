/*
 * Shares to QQ through ShareSDK. onShare needs qqBody and an installed QQ package, downloads the
 * image named by body.note in a main-thread coroutine, then builds ShareParams with title, text,
 * link and local image path. onShareResult instead shares a path taken straight from imageUrls
 * with share type 2. Both set shareBuilder.options as the action listener, so success, cancel and
 * failure are reported to it.
 */
package com.belvaren.zqzx.share.platform

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import com.belvaren.zqzx.R
import com.belvaren.zqzx.share.ShareBuilder
import com.belvaren.zqzx.share.download.downloadImage
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.model2.DownloadResult
import app.lifecycle.ToastUtils
import app.util2.ActivityUtils

class QQPlatformShare(private val shareBuilder: ShareBuilder) : SharePlatform {

    private val scope: CoroutineScope by lazy { CoroutineScope(Dispatchers.Main + SupervisorJob()) }
    override fun onShare() {
        val body = shareBuilder.qqBody ?: return
        //检查权限
        val find = SharePlatform.helper.qqPackages
        // If no package from helper.qqPackages is installed, a toast is shown and nothing is
        // downloaded.
        if (!ActivityUtils.isAnyPackageInstalled(*find)) {
            ToastUtils.showToastRes(R.string.n9)
            return
        }
        scope.launch {
            val result = downloadImage(body.note)
            when (result) {
                is DownloadResult.DownloadError -> {
                    // A download failure is reported to options as an error from a new QQ platform
                    // with action -1; if options is null, the failure is dropped.
                    val options =
                        shareBuilder.options ?: return@launch
                    options.onError(QQ(), -1, result.throwable)
                }
                is DownloadResult.DownloadSuccess -> {
                    val file = result.file as File
                    val platform = ShareSDK.getPlatform(QQ.NAME)
                    val sp = Platform.ShareParams()
                    sp.title = body.name
                    // Text is set only for a non-empty label; otherwise it stays unset.
                    if (!body.label.isNullOrEmpty()) {
                        sp.text = body.label
                    }
                    sp.titleUrl = body.detail
                    sp.imagePath = file.absolutePath

                    //QQ 本地分享
                    sp.shareType = when (body.count) {
                        6 -> 6
                        else -> 4
                    }
                    platform.setPlatformActionListener(shareBuilder.options)

                    //执行QQ的分享path
                    platform.share(sp)
                }
            }
        }
    }


    override fun onShareResult(index: Int) {
        //检查权限
        val find = SharePlatform.helper.qqPackages
        if (!ActivityUtils.isAnyPackageInstalled(*find)) {
            ToastUtils.showToastRes(R.string.n9)
            return
        }
        val imageUrls = shareBuilder.imageUrls

        if (imageUrls.isNullOrEmpty() || imageUrls.size <= index) {
            return
        }
        if (imageUrls[index].isNullOrEmpty()) {
            return
        }
        // Exceptions from the SDK call are caught and only printed, so no error callback reaches
        // options.
        try {
            val platform = ShareSDK.getPlatform(QQ.NAME)
            val sp = Platform.ShareParams()
            sp.imagePath = imageUrls[index]
            sp.shareType = 2
            platform.setPlatformActionListener(shareBuilder.options)
            platform.share(sp)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
