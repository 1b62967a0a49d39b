/*
 * Builds share payloads for WeChat, QQ, Sina, save and like from a ShareBody, then either shows a
 * share dialog or passes the payload straight to a platform share. Each public method launches a
 * coroutine on one Main-dispatcher scope and catches and prints any exception. When posters are
 * needed, the dialog is shown first and the two poster downloads run at the same time as async
 * jobs. Once both downloads finish, the builder and its image paths are handed to the dialog. In
 * share, a successful share is forwarded to the caller's listener and triggers a content-log
 * upload.
 */
package com.belvaren.zqzx.share.helper

import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import api.config.ApiBaseUrlProvider
import api.config.RetrofitUtil2
import app.model2.DetailHolder
import app.model2.DownloadResult
import app.model2.SummaryHolder
import app.model2.TextTriple
import app.model2.TitleHolder
import app.model2.WechatBody
import app.util2.ActivityUtils
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.request.RequestBodyFactory
import cn.bratetia.http.subscriber.XSimpleObserverSubscriber
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.ShareBody
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.share.ShareBuilder
import com.belvaren.zqzx.share.ShareMoreCardDialogFragment
import com.belvaren.zqzx.share.ShareNormalDialogFragment
import com.belvaren.zqzx.share.SharePosterCardDialogFragment
import com.belvaren.zqzx.share.body.ShareType
import com.belvaren.zqzx.share.platform.PlatformShareFactory
import com.belvaren.zqzx.share.platform.ShareToastListener
import com.belvaren.zqzx.share.poster.getShareBigNormNewsDetailPoster
import com.belvaren.zqzx.share.poster.getShareNormNewsDetailPoster
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class NewsDetailsShareHelper {

    /**
     * Mode values passed to ShareBuilder.createFragment: mode 1 is cast to
     * ShareMoreCardDialogFragment, mode 3 to ShareNormalDialogFragment and mode 4 to
     * SharePosterCardDialogFragment.
     */
    companion object{
        const val SHARE_MODE_0 = 0
        const val SHARE_MODE_1 = 1
        const val SHARE_MODE_2 = 2
        const val SHARE_MODE_3 = 3
        const val SHARE_MODE_4 = 4
    }

    /**
     * Main dispatcher so fragment show and dialog updates run on the UI thread. SupervisorJob so a
     * failed launch does not cancel the scope for later share calls. Built lazily on first use.
     */
    private val scope: CoroutineScope by lazy {
        CoroutineScope(Dispatchers.Main + SupervisorJob())
    }

    /**
     * Callers must guard the API level, since the annotation requires Android P.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    fun share(contId: Long?,shareInfo:ShareBody?,fm: FragmentManager,listener: ShareToastListener? = null) {
        // A null ShareBody shows nothing and uploads no log.
        if (shareInfo == null) return

        scope.launch{
            try {
                // Summary choice: an empty or null coverPic selects postSummary, otherwise
                // summary. For example, coverPic "" gives postSummary even when summary is set.
                val shareSummary :String?= if(shareInfo.coverPic.isNullOrEmpty()){
                    shareInfo.postSummary
                }else{
                    shareInfo.summary
                }
                val wechatBody = WechatBody()
                wechatBody.title = shareInfo.title
                wechatBody.shareUrl = shareInfo.shareUrl
                wechatBody.sharePic = shareInfo.sharePic
                wechatBody.summary =  shareSummary
                val qqBody = DetailHolder()
                qqBody.name = shareInfo.title
                qqBody.label = shareSummary
                qqBody.detail = shareInfo.shareUrl
                qqBody.note = shareInfo.sharePic
                val sinaBody = TextTriple()
                // Sina text comes from the R.string.oa format, filled with title, shareUrl and the
                // download URL in that order.
                sinaBody.first = ActivityUtils.getApp().getString(R.string.oa,shareInfo.title,shareInfo.shareUrl,ApiBaseUrlProvider.getDownloadUrl())
                sinaBody.second = shareInfo.sharePic

                val saveBody = SummaryHolder()
                val likeBody = TitleHolder()
                likeBody.title = shareInfo.shareUrl
                // The count is 2 when a big poster URL exists, else 1, matching the number of
                // poster downloads started below.
                val hasBigPoster = !shareInfo.bigSharePic.isNullOrEmpty()
                val builder = ShareBuilder().apply {
                    withCount(if(hasBigPoster) 2 else 1)
                    withSaveBody(saveBody)
                    withWechatBody(wechatBody)
                    withQqBody(qqBody)
                    withSinaBody(sinaBody)
                    withLikeBody(likeBody)
                }
                // Each callback calls super first, then forwards to the optional caller listener.
                // Only onSucceeded uploads the content log.
                builder.options = (object : ShareToastListener() {
                    override fun onSucceeded(platFormType: ShareType) {
                        super.onSucceeded(platFormType)
                        listener?.onSucceeded(platFormType)
                        uploadContentLog(contId)
                    }

                    override fun onFailed(platFormType: ShareType, code: Int, throwable: Throwable?) {
                        super.onFailed(platFormType, code, throwable)
                        listener?.onFailed(platFormType,code,throwable)
                    }

                    override fun onCancelled(platFormType: ShareType, code: Int) {
                        super.onCancelled(platFormType, code)
                        listener?.onCancelled(platFormType,code)
                    }
                })

                // The as-cast throws ClassCastException if the mode yields another fragment type.
                // The catch below then prints it, and no dialog is shown.
                val fragment = builder.createFragment(SHARE_MODE_1) as ShareMoreCardDialogFragment
                // The dialog appears before any poster is downloaded. It receives the builder only
                // after both downloads complete.
                fragment.show(fm, "share")

                // The builder keeps this same list, and both download blocks add to it, so paths
                // added later are seen through the builder.
                val imageUrls = CopyOnWriteArrayList<String>()
                builder.withImageUrls(imageUrls)
                // the big poster, when present, goes first in the list
                val bigPosterDeferred = if(hasBigPoster)async{
                    getShareBigNormNewsDetailPoster(shareInfo).apply {
                        if(this is DownloadResult.DownloadSuccess){
                            imageUrls.add(0,file?.absolutePath ?:"")
                        }
                    }
                }else null
                val normalPosterDeferred = async {
                    getShareNormNewsDetailPoster(shareInfo).apply {
                        if(this is DownloadResult.DownloadSuccess){
                            imageUrls.add(file?.absolutePath ?:"")
                        }
                    }
                }
                // Awaiting both jobs rethrows any download exception here. It is then caught
                // below, so setShareBuilder is skipped and the dialog keeps no images.
                bigPosterDeferred?.await()
                normalPosterDeferred.await()
                fragment.setShareBuilder(builder)

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Unlike share, this always uses summary, sets no count, listener or image list, and starts no
     * downloads. The dialog is shown straight away with the text payloads.
     */
    fun shareNormal(shareInfo: ShareBody, fm: FragmentManager) {
        scope.launch {
            try {
                val wechatBody = WechatBody()
                wechatBody.title = shareInfo.title
                wechatBody.shareUrl = shareInfo.shareUrl
                wechatBody.sharePic = shareInfo.sharePic
                wechatBody.summary = shareInfo.summary
                val qqBody = DetailHolder()
                qqBody.name = shareInfo.title
                qqBody.label = shareInfo.summary
                qqBody.detail = shareInfo.shareUrl
                qqBody.note = shareInfo.sharePic
                val sinaBody = TextTriple()
                sinaBody.first = ActivityUtils.getApp().getString(R.string.oa,shareInfo.title,shareInfo.shareUrl,ApiBaseUrlProvider.getDownloadUrl())
                sinaBody.second = shareInfo.sharePic
                val saveBody = SummaryHolder()
                val likeBody = TitleHolder()
                likeBody.title = shareInfo.shareUrl
                val builder = ShareBuilder()
                    .withSaveBody(saveBody)
                    .withWechatBody(wechatBody)
                    .withQqBody(qqBody)
                    .withSinaBody(sinaBody)
                    .withLikeBody(likeBody)

                val fragment = builder.createFragment(SHARE_MODE_3) as ShareNormalDialogFragment
                fragment.show(fm, "share")

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Shares straight to one platform, or for POSTER_SHARE opens the poster dialog. It has no
     * listener, so no content log is uploaded.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    fun shareTo(shareInfo: ShareBody?,type: ShareType) {
        if (shareInfo == null) return

        scope.launch {
            try {
                val shareSummary :String?= if(shareInfo.coverPic.isNullOrEmpty()){
                    shareInfo.postSummary
                }else{
                    shareInfo.summary
                }
                val wechatBody = WechatBody()
                wechatBody.title = shareInfo.title
                wechatBody.shareUrl = shareInfo.shareUrl
                wechatBody.sharePic = shareInfo.sharePic
                wechatBody.summary =  shareSummary
                val qqBody = DetailHolder()
                qqBody.name = shareInfo.title
                qqBody.label = shareSummary
                qqBody.detail = shareInfo.shareUrl
                qqBody.note = shareInfo.sharePic
                val sinaBody = TextTriple()
                sinaBody.first =ActivityUtils.getApp().getString(R.string.oa,shareInfo.title,shareInfo.shareUrl,ApiBaseUrlProvider.getDownloadUrl())
                sinaBody.second = shareInfo.sharePic

                val saveBody = SummaryHolder()
                val likeBody = TitleHolder()
                likeBody.title = shareInfo.shareUrl
                val builder = ShareBuilder()
                    .withCount(1)
                    .withSaveBody(saveBody)
                    .withWechatBody(wechatBody)
                    .withQqBody(qqBody)
                    .withSinaBody(sinaBody)
                    .withLikeBody(likeBody)
                // Non-poster types go through the platform factory immediately, without a dialog
                // or poster downloads.
                if (type != ShareType.POSTER_SHARE) {
                    PlatformShareFactory.createPlatformShare(type,builder).onShare()
                } else {
                    // The dialog is shown only when the top activity is a FragmentActivity. The
                    // downloads and setShareBuilder below still run when it is not.
                    val fragment = builder.createFragment(SHARE_MODE_4) as SharePosterCardDialogFragment
                    (ActivityUtils.getTopActivity() as? FragmentActivity)
                        ?.supportFragmentManager
                        ?.let { fragment.show(it, "share") }

                    // Start time used only by the duration log after the downloads.
                    val ms2 = System.currentTimeMillis()
                    val urls = CopyOnWriteArrayList<String>()
                    builder.withImageUrls(urls)
                    // The download jobs return the file, or null on failure, instead of adding to
                    // the list themselves. The list is filled only after both jobs are awaited.
                    val bigPoster = if(!shareInfo.bigSharePic.isNullOrEmpty()){
                        val deferred = async{
                            getShareBigNormNewsDetailPoster(shareInfo).run{
                                if(this is DownloadResult.DownloadSuccess){
                                    file
                                }else null
                            }
                        }
                        deferred
                    }else null
                    val normal = async {
                        getShareNormNewsDetailPoster(shareInfo).run{
                            if(this is DownloadResult.DownloadSuccess){
                                file
                            }else null
                        }
                    }
                    val bigDeferredFile = bigPoster?.await()
                    val normalDeferredFile = normal.await()
                    // The big path goes in at index 0 only when that download returned a file.
                    if(bigDeferredFile  != null){
                        urls.add(0,bigDeferredFile.absolutePath ?:"")
                    }
                    Log.d("startTime", "startTime :${System.currentTimeMillis() - ms2}")
                    // The normal entry is always appended, as "" when its download failed. For
                    // example, no big URL and a failed normal download gives [""].
                    urls.add(normalDeferredFile?.absolutePath ?:"")
                    // Only reached when both downloads did not throw. Otherwise the dialog shown
                    // above keeps no builder.
                    fragment.setShareBuilder(builder)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Ignores both the response and any ApiException, so a log upload never affects the share flow
     * or the UI.
     */
    private class UploadLogObserver : XSimpleObserverSubscriber<Any?>() {
        override fun doError(throwable: ApiException): Unit { }
        public override fun doNext(o: Any?): Unit { }
    }

    /**
     * Called only from a successful share callback in share. A null contId skips the request.
     */
    private fun uploadContentLog(contId: Long?) {
        if(contId == null)return
        // The body carries contId and a fixed type of 1.
        RequestBodyFactory.Builder().apply {
            put("contId",contId)
            put("type",1)
        }.build().run {
            // Sent on the io scheduler with results observed on the main thread. Nothing disposes
            // the subscription.
            RetrofitUtil2.getInstance().getService(PaperService::class.java)
                .uploadLog(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UploadLogObserver())
        }
    }

}
