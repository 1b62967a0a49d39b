/*
 * Builds and shows the share dialog for an e-paper page from a ShareBody. shareEPaper launches a
 * coroutine on a main-thread scope and copies the title, share URL, picture and summary into the
 * body for each channel. It then passes these bodies to ShareBuilder and shows the resulting
 * ShareNormalDialogFragment on the given FragmentManager. Because the scope uses a SupervisorJob,
 * one failed share does not cancel the scope for later shares.
 */
package com.belvaren.zqzx.ui.epaper

import androidx.fragment.app.FragmentManager
import api.config.ApiBaseUrlProvider
import app.model2.DetailHolder
import app.model2.SummaryHolder
import app.model2.TextTriple
import app.model2.TitleHolder
import app.model2.WechatBody
import app.util2.ActivityUtils
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.ShareBody
import com.belvaren.zqzx.share.ShareBuilder
import com.belvaren.zqzx.share.ShareNormalDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class EPaperShareHelper {
    /**
     * The scope runs on Dispatchers.Main, so the dialog can be shown directly from inside the
     * coroutine.
     */
    private val scope by lazy { createScope() }


    companion object {
        private fun createScope(): CoroutineScope {
            return CoroutineScope(Dispatchers.Main + SupervisorJob())
        }
    }

    fun shareEPaper(shareBody: ShareBody, fm: FragmentManager) {

        scope.launch {
            try {
                val wechatBody = WechatBody()

                wechatBody.title = shareBody.title
                wechatBody.url = shareBody.shareUrl
                wechatBody.pic = shareBody.sharePic
                wechatBody.summary = shareBody.summary

                // The QQ body reuses the generic DetailHolder fields: name holds the title, detail
                // the URL, note the picture and label the summary.
                val qqBody = DetailHolder()

                qqBody.name = shareBody.title
                qqBody.detail = shareBody.shareUrl
                qqBody.note = shareBody.sharePic
                qqBody.label = shareBody.summary

                val sinaBody = TextTriple()

                // The text-only share is one formatted string made from the title, the share URL
                // and the app download URL through R.string.oa.
                sinaBody.first = ActivityUtils.getApp().getString(
                    R.string.oa,
                    shareBody.title,
                    shareBody.shareUrl,
                    ApiBaseUrlProvider.getDownloadUrl()
                )

                val shareBuilder = ShareBuilder()
                    .withCount(1)
                    .withSaveBody(SummaryHolder())
                    .withWechatBody(wechatBody)
                    .withQqBody(qqBody)
                    .withSinaBody(sinaBody)


                val likeBody = TitleHolder()
                // The like body carries only the share URL, stored in its title field.
                likeBody.title = shareBody.shareUrl

                val dialog = shareBuilder.withLikeBody(likeBody).createFragment(3)
                (dialog as ShareNormalDialogFragment).show(fm, "share")

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
