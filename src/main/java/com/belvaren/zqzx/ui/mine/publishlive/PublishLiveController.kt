/*
 * Uploads the images and videos of a live post to cloud storage and calls the backend to create a
 * live entry, load one by id, or load templates. Both upload methods first need storage
 * credentials in ossBody; if they are missing, the method fetches them through OssController and
 * then calls itself again. The storage uploader is built once from those credentials and reused.
 * Each upload writes state and progress onto its MediaItem and posts the caller's notifyChange to
 * the main thread. The three network calls switch from io to the main thread and add their
 * Disposable to disposables.
 */
package com.belvaren.zqzx.ui.mine.publishlive

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import app.util.DurationUtil
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.android.logger.Logger
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.request.RequestBodyFactory
import com.alibaba.sdk.android.oss.OSSClient
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.body.LiveBody
import com.belvaren.zqzx.body.OssBody
import com.belvaren.zqzx.network.ApiResult
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.ui.mine.leaknews.state.UploadState
import com.belvaren.zqzx.ui.mine.setting.feedback.OssController
import com.belvaren.zqzx.util.CosUploader
import crash.RxUtils
import io.reactivex.disposables.Disposable
import java.text.DecimalFormat
import java.util.ArrayList
import kotlin.math.abs
import media.MediaItem

class PublishLiveController(
    lifecycle: Lifecycle?,
    val mContext: Context
) : BaseController(lifecycle) {

    private val decimalFormat = DecimalFormat("0.00")

    /**
     * Lazy, so the OssController is only created the first time ossController is read.
     */
    private val ossControllerLazy = lazy { createOssController() }
    /**
     * Built once by ensureUploader from the ossBody it finds then; a later change to ossBody does
     * not rebuild it.
     */
    private var uploader: CosUploader? = null
    private var ossClient: OSSClient? = null

    val ossController: OssController
        get() = ossControllerLazy.value

    /**
     * Null until requestOssInfo succeeds; both upload methods take null to mean the credentials
     * have not been fetched yet.
     */
    var ossBody: OssBody? = null
    /**
     * Created on the first notifyStateChanged and bound to the main looper, so every notifyChange
     * runs on the main thread.
     */
    var handler: Handler? = null
    var mediaItems: ArrayList<MediaItem>? = null
    fun uploadImage(
        mediaItem: MediaItem,
        notifyChange: (MediaItem, type: String) -> Unit,
        type: String
    ) {
        // If the credential fetch fails, the error is only logged. The item's state is not changed
        // and notifyChange is never called.
        if (ossBody == null) {
            ossController.requestOssInfo({
                ossBody = it
                uploadImage(mediaItem, notifyChange, type)
            }, {
                Logger.log("onError , error:${it?.message}")
            })

            return
        }

        // An existing uploadName is kept, so calling again for the same item reuses its object
        // key. Otherwise the key is imgNamePre followed by buildObjectName; with prefix "img", a
        // jpg and 123 ms, it becomes "img/123.jpg".
        if (TextUtils.isEmpty(mediaItem.uploadName)) {
            mediaItem.uploadName = "${ossBody?.ossInfo?.imgNamePre}${buildObjectName(mediaItem)}"
        }
        // The last percentage that triggered a notify. It is local to this upload and captured by
        // the progress lambda.
        var oldProgress = 0f

        // Marks the item as uploading before the upload is handed to the uploader, so the caller
        // sees a state change even before the first progress tick, and a fast finish is not undone.
        notifyStateChanged(mediaItem, UploadState.UPLOADING, notifyChange, type)
        ensureUploader().uploadFile(
            mediaItem.imageItem.path,
            mediaItem.uploadName,
            { currentSize: Long, totalSize: Long ->
                mediaItem.progress = (currentSize * 100f / totalSize.toFloat())
                // Only notify when the rounded percentage has changed
                if (abs((Math.round(mediaItem.progress) - Math.round(oldProgress))) >= 1) {
                    // The raw value is stored, not the rounded one. With 24.4 stored, a tick at
                    // 24.6 rounds to 25 against 24 and notifies, while 24.45 would not.
                    oldProgress = mediaItem.progress
                    notifyStateChanged(mediaItem, UploadState.UPLOADING, notifyChange, type)
                }
                Logger.log("upload progress ${mediaItem.progress}")
            },
            {
                // Forced to 100 because the last progress tick may have been skipped by the
                // rounding check; the url is whatever the uploader reports.
                mediaItem.progress = 100f
                mediaItem.url = it
                notifyStateChanged(mediaItem, UploadState.COMPLETED, notifyChange, type)
            },
            {
                // Progress and uploadName are left as they were, so a later retry uploads under
                // the same key.
                notifyStateChanged(mediaItem, UploadState.FAIL, notifyChange, type)
            }
        )
    }
    /**
     * Follows the same steps as uploadImage, but uses videoNamePre and the video path; an item
     * with no videoItem passes an empty path.
     */
    fun uploadVideo(
        mediaItem: MediaItem,
        notifyChange: (MediaItem, type: String) -> Unit,
        type: String
    ) {
        if (ossBody == null){
            ossController.requestOssInfo({
                ossBody = it
                uploadVideo(mediaItem,notifyChange,type)
            },{
                Logger.log("onError , error:${it?.message}")
            })
            return
        }

        if (TextUtils.isEmpty(mediaItem.uploadName)) {
            mediaItem.uploadName = "${ossBody?.ossInfo?.videoNamePre}${buildObjectName(mediaItem)}"
        }
        var oldProgress = 0f

        notifyStateChanged(mediaItem, UploadState.UPLOADING, notifyChange, type)
        ensureUploader().uploadFile(
            mediaItem.videoItem?.path ?: "",
            mediaItem.uploadName,
            { currentSize: Long, totalSize: Long ->
                mediaItem.progress = (currentSize * 100f / totalSize.toFloat())
                // Only notify when the rounded percentage has changed
                if (abs((Math.round(mediaItem.progress) - Math.round(oldProgress))) >= 1) {
                    oldProgress = mediaItem.progress
                    notifyStateChanged(mediaItem, UploadState.UPLOADING, notifyChange, type)
                }
                Logger.log("upload progress ${mediaItem.progress}")
            },
            {
                mediaItem.progress = 100f
                mediaItem.url = it
                notifyStateChanged(mediaItem, UploadState.COMPLETED, notifyChange, type)
            },
            {
                notifyStateChanged(mediaItem, UploadState.FAIL, notifyChange, type)
            }
        )
    }

    /**
     * Nullable fields get defaults before sending: an empty string for contId, pic, summary and
     * liveShipType, and 0 for sizes, sizes in pixels, duration and picType. The other fields are
     * passed as they are.
     */
    fun createLive(liveBody: LiveBody, success: () -> Unit, error: (ApiException) -> Unit) {
        val requestBody = RequestBodyFactory.Builder().apply {
            put("contId", liveBody.contId ?: "")
            put("author", liveBody.author)
            put("editor", liveBody.editor)
            put("startTime", liveBody.startTime)
            put("endTime", liveBody.endTime)
            put("livePic", liveBody.livePic)
            put("livePreviewMediaDuration", liveBody.livePreviewMediaDuration ?: 0L)
            put("livePreviewMediaHeight", liveBody.livePreviewMediaHeight ?: 0)
            put("livePreviewMediaSize", liveBody.livePreviewMediaSize ?: 0L)
            put("livePreviewMediaType", liveBody.livePreviewMediaType)
            put("livePreviewMediaWidth", liveBody.livePreviewMediaWidth ?: 0)
            // Unlike the other numeric defaults, a missing preview type is sent as 1.
            put("livePreviewType", liveBody.livePreviewType ?: 1)
            put("livePreviewUrl", liveBody.livePreviewUrl)
            put("name", liveBody.name)
            put("pic", liveBody.pic ?: "")
            put("picHeight", liveBody.picHeight ?: 0)
            put("picSize", liveBody.picSize ?: 0L)
            put("picType", liveBody.picType ?: 0)
            put("picWidth", liveBody.picWidth ?: 0)
            put("summary", liveBody.summary ?: "")
            put("liveShipType", liveBody.liveShipType ?: "")
        }.build()

        RetrofitUtil2.getInstance()
            .getService(PaperService::class.java)
            .createLive(requestBody)
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<ApiResult<String>>() {
                // The response data is ignored. A non-ok result turns displayMessage into an
                // ApiException for the caller.
                override fun doNext(element: ApiResult<String>) {
                    if (element.isOk) {
                        success.invoke()
                    } else {
                        error.invoke(ApiException(message = element.displayMessage))
                    }
                }

                // super runs first, and then the caller's error callback gets the same exception.
                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    error.invoke(throwable)
                }

                // Adds the subscription to disposables; the same step is repeated in all three
                // requests.
                override fun onPreExecute(d: Disposable?) {
                    super.onPreExecute(d)
                    if (d != null) {
                        disposables.add(d)
                    }
                }
            })
    }


    /**
     * Loads one live entry by contId. Success needs both isOk and non-null data; otherwise error
     * carries desc, where createLive uses displayMessage.
     */
    fun fetchLiveBody(contId: String, success: (LiveBody) -> Unit, error: (ApiException) -> Unit) {
        val requestBody = RequestBodyFactory.Builder().apply {
            put("contId", contId)
        }.build()
        RetrofitUtil2.getInstance()
            .getService(PaperService::class.java)
            .getLiveBody(requestBody)
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<ApiResult<LiveBody>>() {
                override fun doNext(element: ApiResult<LiveBody>) {
                    if (element.isOk && element.data != null) {
                        success.invoke(element.data!!)
                    } else {
                        error.invoke(ApiException(message = element.desc))
                    }
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    error.invoke(throwable)
                }

                override fun onPreExecute(d: Disposable?) {
                    super.onPreExecute(d)
                    if (d != null) {
                        disposables.add(d)
                    }
                }
            })
    }

    /**
     * Same success rule as fetchLiveBody: ok with a non-null list calls success, anything else
     * reports desc.
     */
    fun fetchLiveShipTemplates(success: (ArrayList<LiveBody>) -> Unit, error: (ApiException) -> Unit) {
        RetrofitUtil2.getInstance()
            .getService(PaperService::class.java)
            .getLiveShipTemplates()
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(object : ApiSubscriber<ApiResult<ArrayList<LiveBody>>>() {
                override fun doNext(element: ApiResult<ArrayList<LiveBody>>) {
                    if (element.isOk && element.data != null) {
                        success.invoke(element.data as ArrayList<LiveBody>)
                    } else {
                        error.invoke(ApiException(message = element.desc))
                    }
                }

                override fun doError(throwable: ApiException) {
                    super.doError(throwable)
                    error.invoke(throwable)
                }

                override fun onPreExecute(d: Disposable?) {
                    super.onPreExecute(d)
                    if (d != null) {
                        disposables.add(d)
                    }
                }
            })
    }

    /**
     * Must only run after ossBody is set, which both upload methods ensure by returning early.
     * Region, bucket and credentials are read once here. A missing start or expire time is parsed
     * from an empty string.
     */
    private fun ensureUploader(): CosUploader {
        if (uploader == null) {
            uploader = CosUploader(mContext, ossBody?.ossInfo?.region, ossBody?.ossInfo?.bucket)
            uploader!!.initCosService(
                ossBody?.credentials?.accessKeyId,
                ossBody?.credentials?.accessKeySecret,
                ossBody?.credentials?.securityToken,
                DurationUtil.parseTime(ossBody?.credentials?.startTime ?: ""),
                DurationUtil.parseTime(ossBody?.credentials?.expireTime ?: "")
            )
        }
        return uploader!!
    }

    /**
     * Unique only to the millisecond, so two items named in the same millisecond with the same
     * extension get the same suffix.
     */
    private fun buildObjectName(mediaItem: MediaItem) = "/${System.currentTimeMillis()}.${mediaItem.extension}"

    private fun createOssController() = OssController()

    /**
     * Sets the state on the calling thread, then hands notifyChange to the main thread through
     * handler.
     */
    private fun notifyStateChanged(mediaItem: MediaItem, state: UploadState,
                                   notifyChange: (mediaItem: MediaItem, type: String) -> Unit,
                                   type: String) {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        // Written before the post, so uploadState already holds the new value when the posted
        // callback runs, even if later updates have happened by then.
        mediaItem.uploadState = state

        // Always posted, never called directly, so the callback runs later even when
        // notifyStateChanged is already on the main thread.
        handler!!.post {
            notifyChange.invoke(mediaItem,type)
        }
    }
}
