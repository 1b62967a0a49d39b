/*
 * Turns one ShareBody into per-platform share payloads and opens a share dialog from them. share
 * copies the same title, URL, picture and summary into WeChat, QQ, Sina and like bodies and hands
 * them to a ShareBuilder. It then shows the created fragment under the tag "share", all inside a
 * main-dispatcher coroutine, so share returns before the dialog appears.
 */
package com.belvaren.zqzx.share.helper

import androidx.fragment.app.FragmentManager
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.ShareBody
import com.belvaren.zqzx.share.ShareBuilder
import com.belvaren.zqzx.share.ShareNormalDialogFragment
import com.belvaren.zqzx.share.platform.ShareToastListener
import api.config.ApiBaseUrlProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.model2.DetailHolder
import app.model2.TextTriple
import app.model2.TitleHolder
import app.model2.WechatBody
import app.util2.ActivityUtils

class LinkShareHelper {
    /**
     * Created on first use; the SupervisorJob keeps one failed launch from cancelling later share
     * calls on this helper.
     */
    private val scope by lazy { CoroutineScope(Dispatchers.Main + SupervisorJob()) }

    fun share(
        shareInfo: ShareBody?,
        fm: FragmentManager,
        platformActionListener: ShareToastListener? = null
    ) {
        // A null body ends the call quietly: no coroutine starts and no dialog is shown.
        shareInfo ?: return
        scope.launch {
            try {
                val wechat = WechatBody().apply {
                    title = shareInfo.title
                    shareUrl = shareInfo.shareUrl
                    sharePic = shareInfo.sharePic
                    summary = shareInfo.summary
                }
                val qq = DetailHolder().apply {
                    name = shareInfo.title
                    label = shareInfo.summary
                    detail = shareInfo.shareUrl
                    note = shareInfo.sharePic
                }
                val sina = TextTriple().apply {
                    // The Sina text comes from a string resource with three arguments in order:
                    // title, share URL, then the download URL from ApiBaseUrlProvider.
                    first = ActivityUtils.getApp().getString(
                        R.string.share_sina_content, shareInfo.title,
                        shareInfo.shareUrl, ApiBaseUrlProvider.getDownloadUrl()
                    )
                    third = shareInfo.shareUrl
                    second = shareInfo.sharePic
                }
                (ShareBuilder()
                    .withCount(1)
                    .withWechatBody(wechat)
                    .withQqBody(qq)
                    .withSinaBody(sina)
                    .withLikeBody(TitleHolder().apply {
                        title = shareInfo.shareUrl
                    })
                    .apply { options = platformActionListener }
                    .createFragment(3) as ShareNormalDialogFragment)
                    .show(fm, "share")
            } catch (e: Exception) {
                // Any failure while building, including the cast to ShareNormalDialogFragment, is
                // only printed; the dialog is then not shown and the caller is not told.
                e.printStackTrace()
            }
        }
    }
}
