/*
 * Shares to Sina Weibo through ShareSDK in two ways: onShare downloads the body's image on an IO
 * coroutine and posts it with the body's text, while onShareResult posts one entry of
 * shareBuilder.imageUrls directly as an image path. Both set shareBuilder.options as the platform
 * listener, and that listener also gets an onError call with code -1 when the download fails.
 */
package com.belvaren.zqzx.share.platform

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.Platform.ShareParams
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import app.model2.DownloadResult
import com.belvaren.zqzx.share.ShareBuilder
import com.belvaren.zqzx.share.download.downloadImage
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class SinaWeiboPlatformShare(private val shareBuilder: ShareBuilder) : SharePlatform {

    /**
     * The scope is built on the first onShare call that has a sinaBody, and SupervisorJob keeps
     * one failed share coroutine from cancelling the scope for later shares.
     */
    private val lazyScope = lazy { createScope() }

    private fun createScope() = CoroutineScope(Dispatchers.IO + SupervisorJob())

    override fun onShare() {
        // sinaBody pairs the post text (first) with the image source passed to downloadImage
        // (second), and without it nothing happens.
        val sinaBody = shareBuilder.sinaBody ?: return
        lazyScope.value.launch {
            when (val downloadResult = downloadImage(sinaBody.second)) {
                is DownloadResult.DownloadError -> {
                    val listener = shareBuilder.options
                    listener?.onError(SinaWeibo(), - 1, downloadResult.value)
                }
                is DownloadResult.DownloadSuccess -> {
                    val downloadFile = downloadResult.value as File
                    val platform = ShareSDK.getPlatform(SinaWeibo.NAME)
                    val sp = ShareParams()
                    sp.setImagePath(downloadFile.absolutePath)
                    sp.setText(sinaBody.first)
                    sp.setShareType(Platform.SHARE_IMAGE)
                    platform.platformActionListener = shareBuilder.options
                    platform.share(sp)
                }
            }
        }
    }

    override fun onShareResult(index : Int) {
        val sinaBody = shareBuilder.sinaBody ?: return
        val imageUrls = shareBuilder.imageUrls
        // The index must address an existing entry: with two URLs, index 2 returns without
        // sharing.
        if (imageUrls.isNullOrEmpty() || imageUrls.size <= index)return
        if(imageUrls[index].isNullOrEmpty())return
        val platform = ShareSDK.getPlatform(SinaWeibo.NAME)
        val sp = ShareParams()
        sp.setImagePath(imageUrls[index])
        sp.setText(sinaBody.first)
        sp.setShareType(Platform.SHARE_IMAGE)
        platform.platformActionListener = shareBuilder.options
        platform.share(sp)
    }

}
