/*
 * Builds and shows a share dialog for one news-flash item, then attaches a poster image to it. The
 * item's share info is copied into one body per channel: WeChat, QQ, Sina, like and save. All of
 * this runs in a main-thread coroutine scope backed by a SupervisorJob. The dialog is shown before
 * the poster is ready, and it receives the builder only after the poster task finishes.
 */
package com.belvaren.zqzx.ui.main.fragment.home

import androidx.fragment.app.FragmentActivity
import api.config.ApiBaseUrlProvider
import app.model2.DetailHolder
import app.model2.DownloadResult
import app.model2.SummaryHolder
import app.model2.TextTriple
import app.model2.TitleHolder
import app.model2.WechatBody
import app.util2.ActivityUtils
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.NewsFlashTimeBody
import com.belvaren.zqzx.share.ShareBuilder
import com.belvaren.zqzx.share.ShareMoreCardDialogFragment
import com.belvaren.zqzx.share.poster.getNewsFlashTimePointPoster
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * 新闻快讯分享Helper类
 */
class NewsFlashShareHelper {

    val scope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.Main + SupervisorJob())
    }

    /**
     * 分享快讯
     */
    fun share(body: NewsFlashTimeBody?) {
        // Nothing is shown when the item or its share info is null.
        body ?: return
        val shareInfo = body.shareInfo
        shareInfo ?: return
        scope.launch {
            try {
                val wechatBody = WechatBody().apply {
                    title = shareInfo.title
                    shareUrl = shareInfo.shareUrl
                    sharePic = shareInfo.sharePic
                    summary = shareInfo.summary
                }
                val qqBody = DetailHolder().apply {
                    name = shareInfo.title
                    label = shareInfo.summary
                    detail = shareInfo.shareUrl
                    note = shareInfo.sharePic
                }
                val sinaBody = TextTriple().apply {
                    // Sina receives one formatted string built from the title, the share URL and
                    // the download URL, with the picture kept separately.
                    first = ActivityUtils.getApp().getString(
                        R.string.oa, shareInfo.title, shareInfo.shareUrl, ApiBaseUrlProvider.getDownloadUrl()
                    )
                    second = shareInfo.sharePic
                }
                val saveBody = SummaryHolder()
                val builder = ShareBuilder()
                    .withCount(1)
                    .withSaveBody(saveBody)
                    .withWechatBody(wechatBody)
                    .withQqBody(qqBody)
                    .withSinaBody(sinaBody)
                    .withLikeBody(
                        TitleHolder().apply {
                            title = shareInfo.shareUrl
                        }
                    )
                val shareItem = builder.createFragment(1) as ShareMoreCardDialogFragment
                (ActivityUtils.getTopActivity() as? FragmentActivity)
                    ?.let {
                        shareItem.show(it.supportFragmentManager, "share")
                    }
                // The builder is handed this same list before the poster path is added, so it sees
                // the later insertion.
                val imageUrls = CopyOnWriteArrayList<String>()
                builder.withImageUrls(imageUrls)
                val task = async {
                    val result = getNewsFlashTimePointPoster(body)
                    if (result is DownloadResult.DownloadSuccess) {
                        // A null file adds an empty path, and index 0 puts the poster first.
                        val file = result.data as File?
                        val path = file?.absolutePath.orEmpty()
                        imageUrls.add(0, path)
                    }
                }
                // If the download does not succeed, the list stays empty when the builder is set.
                task.await()
                shareItem.setShareBuilder(builder)
            } catch (e: Exception) {
                // A failure after the dialog is shown leaves it without a builder.
                e.printStackTrace()
            }
        }
    }

}
