/*
 * Opens a share dialog for a video card from a ShareBody, inside a main-dispatcher coroutine.
 * share fills WeChat, QQ, Sina and like bodies from the same title, URL, picture and summary. It
 * adds an empty SummaryHolder as the save body and shows the fragment from createFragment(3) under
 * the tag "share".
 */
package com.belvaren.zqzx.share.helper

import androidx.fragment.app.FragmentManager
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.ShareBody
import com.belvaren.zqzx.share.ShareBuilder
import api.config.ApiBaseUrlProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.model2.DetailHolder
import app.model2.SummaryHolder
import app.model2.TextTriple
import app.model2.TitleHolder
import app.model2.WechatBody
import app.util2.ActivityUtils

class VideoCardShareHelper {

    /**
     * Created on first use; the SupervisorJob keeps one failed share coroutine from cancelling the
     * scope for later calls.
     */
    private val scope by lazy { CoroutineScope(Dispatchers.Main + SupervisorJob()) }

    fun share(shareInfo: ShareBody, fm: FragmentManager) {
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
                    first = ActivityUtils.getApp().getString(
                        R.string.share_sina_content, shareInfo.title,
                        shareInfo.shareUrl, ApiBaseUrlProvider.getDownloadUrl()
                    )
                    // The Sina triple gets the picture as its second value and no third value.
                    second = shareInfo.sharePic
                }
                // The save body stays empty; nothing in this helper fills it afterwards.
                val save = SummaryHolder()
                ShareBuilder()
                    .withCount(1)
                    .withSaveBody(save)
                    .withWechatBody(wechat)
                    .withQqBody(qq)
                    .withSinaBody(sina)
                    .withLikeBody(TitleHolder().apply { title = shareInfo.shareUrl })
                    .createFragment(3)
                    .show(fm, "share")
            } catch (e: Exception) {
                // Failures while building or showing are only printed; no dialog appears and the
                // caller is not told.
                e.printStackTrace()
            }
        }
    }
}
