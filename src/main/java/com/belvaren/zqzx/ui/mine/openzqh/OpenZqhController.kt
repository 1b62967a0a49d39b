/*
 * Handles the network work for an account application: loading category configuration, submitting
 * the application form and uploading media files to object storage. An upload first makes sure
 * storage settings are cached in ossBody, fetching them through OssController when missing. It
 * then builds one CosUploader from those settings and reuses it for later uploads. Each upload
 * step writes the item's uploadState at once and posts the change callback to the main looper, so
 * callers see changes on the UI thread. Request subscriptions are added to the inherited
 * disposables collection.
 */
package com.belvaren.zqzx.ui.mine.openzqh

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Lifecycle

import cn.bratetia.android.logger.Logger
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import cn.bratetia.http.request.RequestBodyFactory

import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.OssBody
import com.belvaren.zqzx.body.ZqhConfigBody
import com.belvaren.zqzx.body.ZqhRequestBody
import com.belvaren.zqzx.network.ApiResult
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.ui.mine.leaknews.state.UploadState
import com.belvaren.zqzx.ui.mine.setting.feedback.OssController
import com.belvaren.zqzx.util.CosUploader

import app.util.DurationUtil

import crash.RxUtils

import api.config.ApiSubscriber
import api.config.RetrofitUtil2

import io.reactivex.disposables.Disposable

import java.text.DecimalFormat
import java.util.UUID

import kotlin.math.abs

import media.MediaItem

/**
 * The context is passed only to CosUploader when the upload client is first built.
 */
class OpenZqhController(
    lifecycle: Lifecycle?,
    val context: Context
) : BaseController(lifecycle) {
    /**
     * Created on first use, which happens only when uploadMedia runs while ossBody is still null.
     */
    val ossController: OssController by lazy {
        OssController()
    }

    /**
     * Built once by getOssClient and never reset here, so the credentials read at that moment stay
     * in use for every later upload.
     */
    private var ossClient: CosUploader? = null
    private var ossBody: OssBody? = null
    private var mainHandler: Handler? = null
    private var mediaItems: ArrayList<MediaItem>? = null

    /**
     * Size-weighted percentage. For sizes 100 and 300 at progress 50 and 100, totalProgress is 50
     * + 300 = 350, and 350 / 400 * 100 = 87.5. An empty list or all-zero sizes gives 0f / 0f,
     * which is NaN.
     */
    fun getAverageProgress(mediaItems: ArrayList<MediaItem>): Float {
        var totalProgress = 0f
        var totalSize = 0f
        for (item: MediaItem in mediaItems) {
            totalSize += item.size
            totalProgress += item.size * (item.progress * 1.0f / 100)
        }
        return totalProgress * 1.0f / totalSize * 100
    }

    /**
     * The config is fetched on the IO scheduler and delivered on the main thread. doError runs the
     * base handling before the caller's callback.
     */
    fun loadCategoryConfig(
        doOn: (ZqhConfigBody) -> Unit,
        doOnError: (ApiException) -> Unit
    ) {
        RetrofitUtil2.getInstance()
            .getService(PaperService::class.java)
            .getCategoryConfig()
            .map(SimpleMapping<ZqhConfigBody>())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<ZqhConfigBody>() {
                // The subscription is kept in the inherited disposables collection so it can be
                // disposed with the controller's other requests.
                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    disposable?.let {
                        disposables.add(it)
                    }
                }

                override fun doNext(element: ZqhConfigBody) {
                    doOn.invoke(element)
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    doOnError.invoke(throwable)
                }

            })
    }

    /**
     * Call only after ossBody is set. Otherwise the uploader is built with null region, bucket and
     * keys, and because it is cached it keeps those values.
     */
    fun getOssClient(): CosUploader {
        if (ossClient == null) {
            ossClient =
                CosUploader(context, ossBody?.ossInfo?.region, ossBody?.ossInfo?.bucket)
            ossClient!!.initCosService(
                ossBody?.credentials?.accessKeyId,
                ossBody?.credentials?.accessKeySecret,
                ossBody?.credentials?.securityToken,
                DurationUtil.parseTime(ossBody?.credentials?.startTime ?: ""),
                DurationUtil.parseTime(ossBody?.credentials?.expireTime ?: "")
            )
        }
        return ossClient!!
    }

    fun buildObjectName(mediaItem: MediaItem): String {
        // Depends on the current millisecond plus a random suffix. uploadMedia stores the result
        // in uploadName and reuses it, so a retry writes the same object.
        return "/${System.currentTimeMillis()}_${UUID.randomUUID()}.${mediaItem.extension}"
    }

    /**
     * The new state is written to the item on the calling thread right away. Only the callback is
     * posted, so it runs later on the main thread even when the caller is already on it.
     */
    fun updateState(
        mediaItem: MediaItem,
        state: UploadState,
        notifyChange: (MediaItem, String) -> Unit,
        type: String
    ) {
        if (mainHandler == null) {
            mainHandler =
                Handler(Looper.getMainLooper())
        }
        mediaItem.uploadState = state
        mainHandler!!.post {
            notifyChange.invoke(mediaItem, type)
        }
    }

    /**
     * Nullable string fields are sent as empty strings. accountType and publishPermissions are
     * sent as they are.
     */
    fun submitApply(requestBody: ZqhRequestBody, doOn: () -> Unit, doOnError: (ApiException) -> Unit) {
        val builder = RequestBodyFactory.Builder()
        builder.put("accountName",requestBody.accountName?:"")
        builder.put("accountType",requestBody.accountType)
        builder.put("certificateUrls",requestBody.certificateUrls?:"")
        builder.put("nodeId",requestBody.nodeId?:"")
        builder.put("publishPermissions",requestBody.publishPermissions)
        builder.put("authInfo",requestBody.authInfo?:"")
        builder.put("accountIntro",requestBody.accountIntro?:"")
        builder.put("avatarUrl",requestBody.avatarUrl?:"")
        builder.put("idCardBackUrl",requestBody.idCardBackUrl?:"")
        builder.put("idCardFrontUrl",requestBody.idCardFrontUrl?:"")
        builder.put("contactPhone",requestBody.contactPhone?:"")
        builder.put("contactName",requestBody.contactName?:"")
        builder.put("idCardNumber",requestBody.idCardNumber?:"")
        builder.put("location",requestBody.location?:"")
        builder.put("email",requestBody.email?:"")
        RetrofitUtil2.getInstance()
            .getService(PaperService::class.java)
            .cyoluserApply(builder.build())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<ApiResult<String>>(){
                // A response counts as success only when it is non-null and isOk. Otherwise the
                // caller gets an ApiException carrying desc, which is null when the result itself
                // is null.
                override fun doNext(result: ApiResult<String>?) {
                    if (result != null && result.isOk){
                        doOn.invoke()
                    }else{
                        doOnError.invoke(ApiException(message = result?.desc))
                    }
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    doOnError.invoke(throwable)
                }

                override fun onPreExecute(disposable: Disposable?) {
                    super.onPreExecute(disposable)
                    disposable?.let {
                        disposables.add(it)
                    }
                }
            })
    }


    fun uploadMedia(
        mediaItem: MediaItem,
        type: String,
        notifyChange: (MediaItem, String) -> Unit
    ) {
        // Fetch the OSS configuration first, then retry the upload.
        if (ossBody == null) {
            // Returns now and re-enters uploadMedia once the config arrives, when ossBody is set.
            // On a fetch error, a log line is written and the item is marked failed.
            return ossController.requestOssInfo({
                ossBody = it
                uploadMedia(mediaItem, type, notifyChange)
            }, {
                Logger.log("onError , error:${it?.message}")
                updateState(mediaItem, UploadState.FAIL, notifyChange, type)
            })
        }

        // This check runs only once the config is present, so an item with an empty path fails
        // after the config fetch, not before it.
        val path = mediaItem.imageItem?.path
        if (path.isNullOrEmpty()) {
            Logger.log("uploadFile skip, empty path, type:${type}")
            updateState(mediaItem, UploadState.FAIL, notifyChange, type)
            return
        }
        // The name is built only on the first attempt and then kept.
        if (mediaItem.uploadName.isNullOrEmpty()) {
            // The two ID card types take identityImgNamePre as their prefix. Every other type
            // takes imgNamePre.
            if (type == "id_front" || type == "id_reverse") {
                mediaItem.uploadName = "${ossBody?.ossInfo?.identityImgNamePre}${buildObjectName(mediaItem)}"
            } else {
                mediaItem.uploadName = "${ossBody?.ossInfo?.imgNamePre}${buildObjectName(mediaItem)}"
            }
        }

        // This variable is local to each call, so the progress threshold starts again from zero on
        // every retry.
        var lastProgress = 0F
        val ossClient = getOssClient()
        updateState(mediaItem, UploadState.UPLOADING, notifyChange, type)
        // For example, 512 of 2048 bytes gives progress 25.0. A step from 24.6 to 25.3 rounds to
        // 25 both times and is not announced, while 25.6 rounds to 26 and is.
        ossClient.uploadFile(
            path,
            mediaItem.uploadName,
            onProgress = { current, total ->
                mediaItem.progress = current * 100f / total
                // Only notify when the rounded percentage changes.
                if (abs(Math.round(mediaItem.progress) - Math.round(lastProgress)) >= 1) {
                    // Only notified values update the baseline. Many small steps therefore still
                    // add up until the rounded value changes.
                    lastProgress = mediaItem.progress
                    mediaItem.uploadState = UploadState.UPLOADING
                    updateState(mediaItem, mediaItem.uploadState, notifyChange, type)
                }
                Logger.log("upload progress ${mediaItem.progress}")
            },
            onSuccess = {
                mediaItem.progress = 100F
                mediaItem.url = it
                updateState(mediaItem, UploadState.COMPLETED, notifyChange, type)
            },
            onFail = {
                updateState(mediaItem, UploadState.FAIL, notifyChange, type)
            }
        )
    }

    private val percentFormat = DecimalFormat("0.00")
}
