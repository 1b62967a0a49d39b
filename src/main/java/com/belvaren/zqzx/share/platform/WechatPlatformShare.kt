/*
 * Shares to WeChat chats through ShareSDK, with the same install check, toast and two entry points
 * as the Moments share. onShare downloads the body's image on an IO coroutine and then builds a
 * mini-program card, a type-6 share or a webpage card, chosen by wechatBody.shareType.
 * onShareResult shares one entry of shareBuilder.imageUrls as an image path without downloading
 * it. shareBuilder.options is set as the platform listener before each share, and it gets onError
 * with code -1 when the download fails.
 */
package com.belvaren.zqzx.share.platform

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.Platform.ShareParams
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import com.belvaren.zqzx.R
import app.lifecycle.ToastUtils
import app.model2.DownloadResult
import app.util2.ActivityUtils
import com.belvaren.zqzx.share.ShareBuilder
import com.belvaren.zqzx.share.download.downloadImage
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class WechatPlatformShare(private val shareBuilder: ShareBuilder) : SharePlatform {

    private val lazyScope = lazy { createScope() }

    private fun createScope() = CoroutineScope(Dispatchers.IO + SupervisorJob())

    override fun onShare() {
        // A missing wechatBody ends the call before the install check, so no toast is shown.
        val wechatBody = shareBuilder.wechatBody ?: return
        if (!ActivityUtils.isPackageInstalled("com.tencent.mm")) {
            ToastUtils.show(R.string.vc)
            return
        }
        lazyScope.value.launch {
            when (val downloadResult = downloadImage(wechatBody.imageUrl)) {
                is DownloadResult.DownloadError -> {
                    val listener = shareBuilder.options
                    listener?.onError(Wechat(), -1, downloadResult.value)
                }
                is DownloadResult.DownloadSuccess -> {
                    // The value is cast to File, and any other type throws ClassCastException
                    // inside the coroutine.
                    val downloadFile = downloadResult.value as File
                    val platform = ShareSDK.getPlatform(Wechat.NAME)
                    val sp = ShareParams()
                    sp.setTitle(wechatBody.title)//标题
                    if (!wechatBody.text.isNullOrEmpty()) {
                        sp.setText(wechatBody.text)// 内容
                    }
                    sp.setUrl(wechatBody.url)
                    sp.setImagePath(downloadFile.absolutePath)
                    // Only shareType 11 fills in the mini-program user name, path and program
                    // type.
                    if (wechatBody.shareType == 11) {
                        sp.setWxUserName(wechatBody.wxUserName)
                        sp.setWxPath(wechatBody.wxPath)
                        sp.setShareType(Platform.SHARE_WXMINIPROGRAM)
                        sp.setWxMiniProgramType(wechatBody.miniProgramType)
                    } else if (wechatBody.shareType == 6) {
                        sp.setShareType(6)
                    } else {
                        sp.setShareType(Platform.SHARE_WEBPAGE)
                    }
                    // This later call decides the final share type: 6 stays 6, 11 stays 11, and
                    // any other value, for example 0, gives SHARE_WEBPAGE, replacing whatever the
                    // branch above set.
                    sp.setShareType(
                        if (wechatBody.shareType == 6) 6
                        else if (wechatBody.shareType == 11) 11
                        else Platform.SHARE_WEBPAGE
                    )
                    platform.platformActionListener = shareBuilder.options
                    platform.share(sp)
                }
            }
        }
    }

    override fun onShareResult(index: Int) {
        if (!ActivityUtils.isPackageInstalled("com.tencent.mm")) {
            ToastUtils.show(R.string.vc)
            return
        }
        val imageUrls = shareBuilder.imageUrls
        // Out-of-range or empty entries end the call silently: with three URLs, index 3 returns
        // without sharing.
        if (imageUrls.isNullOrEmpty() || imageUrls.size <= index) return
        if (imageUrls[index].isNullOrEmpty()) return
        try {
            val platform = ShareSDK.getPlatform(Wechat.NAME)
            val sp = ShareParams()
            sp.setImagePath(imageUrls[index])
            sp.setShareType(Platform.SHARE_IMAGE)
            platform.platformActionListener = shareBuilder.options
            platform.share(sp)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
