/*
 * Shows a share dialog for an activity's details. On the main thread it copies the title, link,
 * picture and summary from a ShareBody into WeChat, QQ, Sina and like bodies on one ShareBuilder.
 * It then builds a fragment from that builder and shows it on the given FragmentManager under the
 * tag "share". Any exception while building or showing is printed and dropped, so the caller never
 * sees an error.
 */
package com.belvaren.zqzx.share.helper

import androidx.fragment.app.FragmentManager
import app.util2.ActivityUtils
import app.model2.DetailHolder
import app.model2.SummaryHolder
import app.model2.TextTriple
import app.model2.TitleHolder
import app.model2.WechatBody
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.ShareBody
import com.belvaren.zqzx.share.ShareBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 活动详情分享
 */
class ActDetailsShareHelper {

    /**
     * Created lazily on the first share call and kept for the life of this helper. The Main
     * dispatcher keeps the fragment work on the UI thread, and the SupervisorJob stops one failed
     * launch from cancelling later ones.
     */
    private val scope: CoroutineScope by lazy { createScope() }

    private fun createScope(): CoroutineScope {
        return CoroutineScope(Dispatchers.Main + SupervisorJob())
    }

    /**
     * 展示分享dialog
     */
    fun share(shareInfo: ShareBody, fm: FragmentManager) {
        scope.launch {
            try {
                val shareBuilder = ShareBuilder()
                    .withCount(1)
                    .withSaveBody(SummaryHolder())
                    .withWechatBody(
                        WechatBody().apply {
                            title = shareInfo.title
                            shareUrl = shareInfo.shareUrl
                            sharePic = shareInfo.sharePic
                            summary = shareInfo.summary
                        }
                    )
                    .withQqBody(
                        DetailHolder().apply {
                            // The QQ body gets the same four values under other field names: title
                            // as name, summary as label, link as detail and picture as note.
                            name = shareInfo.title
                            label = shareInfo.summary
                            detail = shareInfo.shareUrl
                            note = shareInfo.sharePic
                        }
                    )
                    .withSinaBody(
                        TextTriple().apply {
                            // The Sina text is formatted from R.string.oa with the title and link
                            // as arguments, while the picture goes separately into second.
                            first = ActivityUtils.getApp().getString(R.string.oa, shareInfo.title, shareInfo.shareUrl)
                            second = shareInfo.sharePic
                        }
                    )
                    .withLikeBody(
                        TitleHolder().apply {
                            title = shareInfo.shareUrl
                        }
                    )
                val shareDialogFragment =
                    shareBuilder.createFragment(3)
                // show() commits a fragment transaction, which throws if fm has already saved its
                // state; the catch below turns that into a printed stack trace instead of a crash.
                shareDialogFragment.show(fm, "share")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
