/*
 * Uploads a list of picked images or videos to cloud object storage one item at a time, reports
 * per-item and overall progress to the view, and then posts either a circle publication or a user
 * feedback record that names the uploaded files. Storage settings and credentials are fetched once
 * through ossController and kept in ossBody, and a single uploader is built from them on first
 * use. Each finished upload calls back into updateImages (images) or showImagesPreview (videos),
 * which pick the next item not yet COMPLETED, so uploads form a chain that stops at the first
 * failure. The two submit-with-media methods poll the size-weighted progress every 300 ms and send
 * the request only once it equals 100; submitFeedback posts text with no upload step.
 */
package com.belvaren.zqzx.ui.mine.setting.feedback

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.android.logger.Logger
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.subscriber.SimpleSingleObserverSubscriber
import com.google.common.collect.Lists
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BasePresenter
import com.belvaren.zqzx.bean.BaseInfo
import com.belvaren.zqzx.body.CirclePublishMediasBody
import com.belvaren.zqzx.body.OssBody
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.ui.mine.leaknews.state.UploadState
import com.belvaren.zqzx.util.CosUploader
import com.belvaren.zqzx.util.ValueChecks
import crash.RxUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import media.MediaItem
import app.util.DurationUtil

/**
 * The view is handed to BasePresenter and is reached only through viewCall, whose lambdas receive
 * a nullable view, so every view call here is made with a safe call.
 */
class FeedbackPresenter(view: FeedbackContract.View2?, context: Context) : BasePresenter<FeedbackContract.View2>(view), FeedbackContract.Presenter {
    private val decimalFormat = DecimalFormat("0.00")

    /**
     * Created on first access; its successful callback is the only place ossBody gets filled.
     */
    val ossController by lazy { OssController() }
    /**
     * Null until the first successful fetch. Every upload path fetches only while it is still
     * null, so one result serves all later uploads.
     */
    private var ossBody: OssBody? = null

    /**
     * Built once by getUploader; clearInput and addImage reach it only through a safe call, so
     * they do nothing before any upload has begun.
     */
    private var uploader: CosUploader? = null

    /**
     * The list the upload chain walks. setMediaState looks items up in it and the success
     * callbacks pass it back into the chain, so updateImages and showImagesPreview assign it
     * before starting any upload.
     */
    private var mediaItems: ArrayList<MediaItem>? = null
    /**
     * Main-thread handler created on the first state change, so view notifications run on the main
     * thread whichever thread reports upload progress.
     */
    private var handler: Handler? = null

    /**
     * The application context is kept instead of the passed one, so the uploader does not hold a
     * shorter-lived context such as an Activity.
     */
    private val appContext: Context = context.applicationContext

    /**
     * Precondition: ossBody must be set before the first call, because region, bucket and
     * credentials are read only then; a null start or expire time is parsed as an empty string.
     * Later calls return the same uploader even if ossBody changed.
     */
    private fun getUploader(): CosUploader {
        if (uploader == null) {
            uploader = CosUploader(appContext, ossBody?.ossInfo?.region, ossBody?.ossInfo?.bucket)
            uploader?.initCosService(ossBody?.credentials?.accessKeyId, ossBody?.credentials?.accessKeySecret,
                    ossBody?.credentials?.securityToken,
                    DurationUtil.parseTime(ossBody?.credentials?.startTime ?: ""),
                    DurationUtil.parseTime(ossBody?.credentials?.expireTime ?: ""))
        }
        return uploader!!
    }

    /**
     * The new state is written at once on the calling thread, while the view is told later on the
     * main thread. The index is looked up when the posted task runs, and indexOf gives -1 for an
     * item not in mediaItems.
     */
    private fun setMediaState(mediaItem: MediaItem, state: UploadState) {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        mediaItem.uploadState = state
        handler!!.post {
            viewCall { view ->
                view?.showUploadingIndex(mediaItems!!.indexOf(mediaItem))
            }
        }
    }

    /**
     * Yields "/<current millis>.<extension>", for example "/1234.jpg" for a jpg item; callers put
     * the storage folder prefix from ossBody in front.
     */
    private fun buildUploadName(mediaItem: MediaItem): String {
        return "${"/${System.currentTimeMillis()}.${mediaItem.extension}"}"
    }

    private fun uploadImage(mediaItem: MediaItem) {
        // A name is assigned only once, so a retried item uploads under the same object name that
        // the submit payload later refers to.
        if (TextUtils.isEmpty(mediaItem.uploadName)) {
            mediaItem.uploadName = "${ossBody?.ossInfo?.imgNamePre}${buildUploadName(mediaItem)}"
        }
        // Last percentage pushed to the view; the progress callback below compares against it to
        // throttle notifications.
        var progress = 0f
        getUploader().uploadFile(
                mediaItem.imageItem.path, mediaItem.uploadName,
                { current, total ->
                    mediaItem.progress = current * 100f / total

                    // The view hears only when the rounded percentage moves by at least one: after
                    // 12.4 was pushed, 12.6 rounds to 13 against 12 and is posted, while a
                    // following 13.2 also rounds to 13 and is not.
                    if (abs(Math.round(mediaItem.progress) - Math.round(progress)) >= 1) {
                        progress = mediaItem.progress
                        setMediaState(mediaItem, UploadState.UPLOADING)
                    }
                    Logger.instance.log("upload progress ${mediaItem.progress}")
                },
                {
                    // Set to exactly 100 so calculateAverageProgress can return exactly 100f for
                    // the poll's equality test.
                    mediaItem.progress = 100f
                    setMediaState(mediaItem, UploadState.COMPLETED)
                    // Continues the chain: updateImages picks the next item not COMPLETED, and
                    // when none is left it starts nothing.
                    updateImages(mediaItems!!)
                },
                {
                    // No further item starts after a failure; the chain resumes only when
                    // updateImages is called again, as submitFeedbackWithImages does.
                    setMediaState(mediaItem, UploadState.FAIL)
                })
        // UPLOADING is the state isInputValid looks for and the one the view is told about right
        // after the item is handed to the uploader.
        setMediaState(mediaItem, UploadState.UPLOADING)
    }

    /**
     * Cancels every upload held by the uploader; item states are left as they are.
     */
    override fun clearInput() {
        uploader?.cancelUploads()
    }

    /**
     * Cancels only this item's upload, found by its object name; an item without a name was never
     * handed to the uploader, so there is nothing to cancel.
     */
    override fun addImage(mediaItem: MediaItem) {
        if (!TextUtils.isEmpty(mediaItem.uploadName)) {
            uploader?.cancelUpload(mediaItem.uploadName)
        }
    }

    /**
     * True while any item of the stored list is UPLOADING; false when the list is null, empty or
     * has no such item.
     */
    override fun isInputValid(): Boolean {
        mediaItems?.let {
            for (item in it) {
                if (item.uploadState == UploadState.UPLOADING) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Cancels the upload of each given item through addImage; the stored list is not changed.
     */
    override fun showImages(mediaItems: ArrayList<MediaItem>) {
        for (item in mediaItems) {
            addImage(item)
        }
    }

    /**
     * Stores the list and starts a video upload for its first item not COMPLETED. WAIT and FAIL
     * items both qualify, and so does an item still UPLOADING, which would be sent again;
     * uploadFeedbackWithImages therefore calls this only after a failure.
     */
    override fun showImagesPreview(mediaItems: ArrayList<MediaItem>) {
        this.mediaItems = mediaItems
        var needUpload: MediaItem? = null
        for (temp in mediaItems) {
            if (temp.uploadState != UploadState.COMPLETED) {
                needUpload = temp
                break
            }
        }
        // When every item is COMPLETED nothing starts, which ends the video chain.
        if (null != needUpload) {
            if (ossBody == null) {
                // OSS settings are fetched once and then kept. A failed fetch is logged and marks
                // the item failed.
                ossController.requestOssInfo({
                    ossBody = it
                    uploadVideo(needUpload)
                }, {
                    Logger.instance.log("onError , error:${it?.message}")
                    setMediaState(needUpload, UploadState.FAIL)
                })
            } else {
                uploadVideo(needUpload)
            }
        }
    }

    /**
     * Image counterpart of showImagesPreview: the same choice of the first item not COMPLETED, but
     * sent through uploadImage, whose success calls back here.
     */
    override fun updateImages(mediaItems: ArrayList<MediaItem>) {
        this.mediaItems = mediaItems
        var needUpload: MediaItem? = null
        for (temp in mediaItems) {
            if (temp.uploadState != UploadState.COMPLETED) {
                needUpload = temp
                break
            }
        }
        if (null != needUpload) {
            if (ossBody == null) {
                ossController.requestOssInfo({
                    ossBody = it
                    uploadImage(needUpload)

                }, { error ->
                    Logger.instance.log("onError , error:${error?.message}")
                    setMediaState(needUpload, UploadState.FAIL)
                })
            } else {
                uploadImage(needUpload)
            }
        }
    }


    override fun submitFeedbackWithImages(typeCode: String?, feedbackContent: String, type: String, deviceBrand: String, deviceModel: String, contId: String, images: ArrayList<MediaItem>, telNumber: String?) {
        // Uploading is started or resumed before polling begins, so the submit can finish even
        // when no upload was running. Failed items go back to WAIT first, so the poll waits for
        // the retry instead of failing at once.
        for (item in images) {
            // Reset through setMediaState, so the view also hears of each item going back to WAIT.
            if (item.uploadState == UploadState.FAIL) {
                setMediaState(item, UploadState.WAIT)
            }
        }
        // This also stores images as mediaItems, which the notifications posted by the resets
        // above look up when they run.
        updateImages(images)
        //每300毫秒轮询上传进度,全部上传完成后再提交
        Observable.interval(300, TimeUnit.MILLISECONDS)
                .doOnSubscribe { mCompositeDisposable.add(it!!) }
                .map {
                    // Runs on the computation scheduler that Observable.interval uses by default,
                    // before the switch to the main thread.
                    calculateAverageProgress(images)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { progress ->
                    viewCall {
                        it?.showTotalProgress(progress!!)
                    }
                }
                .doOnNext {
                    // Any FAIL item ends the stream with an error that goes to the subscriber and
                    // stops the poll, so one failed upload aborts the whole submit.
                    for (item in images) {
                        if (item.uploadState == UploadState.FAIL) {
                            throw Exception("upload state fail")
                        }
                    }
                }
                .takeUntil { it == 100f }
                .filter { it == 100f }
                .map {
                    // Reached exactly once: takeUntil completes the poll right after the first 100
                    // value and filter drops every lower one, so one payload is built and
                    // singleOrError gets a single response.
                    val map = HashMap<String, Any?>()
                    //判断是微工单提交还是报料公共帖子
                    if (ValueChecks.isTypeFive(typeCode)) {
                        map["circleId"] = contId
                        map["content"] = feedbackContent
                        map["postType"] = 1
                        var medias: MutableList<CirclePublishMediasBody> = Lists.newArrayList()
                        for (thisImage in images) {
                            val mediaSingle = CirclePublishMediasBody()
                            // Size here comes from imageItem, while the ossFile branch below uses
                            // the item's own size.
                            mediaSingle.fileSize = thisImage.imageItem?.size
                            mediaSingle.fileType = "1"
                            mediaSingle.height = thisImage.imageItem?.height
                            mediaSingle.width = thisImage.imageItem?.width
                            // The object name assigned by uploadImage, including the folder prefix
                            // from ossBody.
                            mediaSingle.url = thisImage.uploadName
                            medias.add(mediaSingle)
                        }
                        map["medias"] = medias
                    } else {
                        map["contId"] = contId
                        map["deviceBrand"] = deviceBrand
                        map["deviceType"] = deviceModel
                        map["feedbackContent"] = feedbackContent
                        map["feedbackType"] = type
                        map["mobile"] = telNumber ?: ""
                        // reporterId repeats contId only for feedback type "2".
                        if (type == "2") {
                            map["reporterId"] = contId
                        }
                        val ossFile = ArrayList<HashMap<String, Any?>>()
                        for (thisImage in images) {
                            val ossFileT = HashMap<String, Any?>()
                            ossFileT["ossFileSize"] = thisImage.size
                            ossFileT["ossFileType"] = "1"
                            ossFileT["ossName"] = thisImage.uploadName
                            ossFile.add(ossFileT)
                        }
                        map["ossFile"] = ossFile
                    }
                    map
                }.concatMap {
                    if (ValueChecks.isTypeFive(typeCode)) {
                        RetrofitUtil2.getInstance().getService(PaperService::class.java).postPublish(it).compose(RxUtils.ioToMainThreadScheduler())
                    } else {
                        RetrofitUtil2.getInstance().getService(PaperService::class.java).userFeedbackSubmit(it).compose(RxUtils.ioToMainThreadScheduler())
                    }
                }.singleOrError()
                .subscribe(object : SimpleSingleObserverSubscriber<BaseInfo>() {
                    override fun onSuccess(t: BaseInfo) {
                        super.onSuccess(t)
                    }

                    // Adds the subscription to mCompositeDisposable alongside the poll's own and
                    // shows the current overall progress before the first tick.
                    override fun onPreExecute(d: Disposable?) {
                        super.onPreExecute(d)
                        if (null != d) {
                            mCompositeDisposable.add(d)
                        }
                        viewCall {
                            it?.showUploadProgress(calculateAverageProgress(images))
                        }
                    }

                    override fun doNext(t: BaseInfo?) {
                        viewCall {
                            // A response counts as success only when it is non-null and isSuccess;
                            // otherwise its code and desc become an ApiException marked as an API
                            // error and go to showError like any other error.
                            if (t != null && t.isSuccess) {
                                it?.showSubmitResult(t)
                            } else {
                                it?.showError(ApiException(DurationUtil.toInt(t?.code), t?.desc, isApi = true))
                            }
                        }
                    }

                    override fun doError(throwable: ApiException) {
                        viewCall {
                            it?.showError(throwable)
                        }
                    }
                })


    }


    /**
     * Sends text-only content at once: a type-five code builds a circle post with postType 3, any
     * other code a feedback record.
     */
    override fun submitFeedback(typeCode: String?, feedbackContent: String, type: String, deviceBrand: String, deviceModel: String, contId: String, telNumber: String?) {
        val map = HashMap<String, Any?>()
        //判断是微工单提交还是报料公共帖子
        if (ValueChecks.isTypeFive(typeCode)) {
            map["circleId"] = contId
            map["content"] = feedbackContent
            map["postType"] = 3
        } else {
            map["contId"] = contId
            map["deviceBrand"] = deviceBrand
            map["deviceType"] = deviceModel
            map["feedbackContent"] = feedbackContent
            map["feedbackType"] = type
            map["mobile"] = telNumber ?: ""
        }
        // Unlike the media paths, this check sits outside the branch, so with feedback type "2"
        // reporterId is added to a type-five post as well.
        if (type == "2") {
            map["reporterId"] = contId
        }
        if (ValueChecks.isTypeFive(typeCode)) {
            RetrofitUtil2.getInstance().getService(PaperService::class.java).postPublish(map).compose(RxUtils.ioToMainThreadScheduler())
        } else {
            RetrofitUtil2.getInstance().getService(PaperService::class.java).userFeedbackSubmit(map).compose(RxUtils.ioToMainThreadScheduler())
        }.
                subscribe(object : ApiSubscriber<BaseInfo>() {
                    override fun doError(throwable: ApiException) {
                        super.doError(throwable)
                        viewCall {
                            // An API error shows the server's message; any other failure shows the
                            // fixed string resource R.string.s6.
                            it?.showPromptMsg(if (throwable.isApi) throwable.message else getString(R.string.s6))
                        }
                        viewCall {
                            // Hidden here as well as in onPostExecute, so the error path closes
                            // the dialog on its own.
                            it?.hideLoadingDialog()
                        }
                    }

                    override fun doNext(t: BaseInfo?) {
                        viewCall {
                            it?.showSubmitResult(t)
                        }
                    }

                    override fun onPostExecute() {
                        super.onPostExecute()
                        viewCall {
                            it?.hideLoadingDialog()
                        }
                    }

                    // Registers the subscription and shows the loading dialog before the request
                    // starts.
                    override fun onPreExecute(d: Disposable?) {
                        super.onPreExecute(d)
                        if (null != d) {
                            mCompositeDisposable.add(d)
                        }
                        viewCall {
                            it?.showLoadingDialog()
                        }
                    }
                })

    }

    /**
     * Video counterpart of uploadImage: the name uses videoNamePre, the path falls back to an
     * empty string when videoItem is null, and success continues the chain through
     * showImagesPreview.
     */
    private fun uploadVideo(mediaItem: MediaItem) {
        if (TextUtils.isEmpty(mediaItem.uploadName)) {
            mediaItem.uploadName = "${ossBody?.ossInfo?.videoNamePre}${buildUploadName(mediaItem)}"
        }
        var progress = 0f
        getUploader().uploadFile(
                mediaItem.videoItem?.path ?: "", mediaItem.uploadName,
                { current, total ->
                    mediaItem.progress = current * 100f / total

                    // Same one-percent throttle as in uploadImage.
                    if (abs(Math.round(mediaItem.progress) - Math.round(progress)) >= 1) {
                        progress = mediaItem.progress
                        setMediaState(mediaItem, UploadState.UPLOADING)
                    }
                    Logger.instance.log("upload progress ${mediaItem.progress}")
                },
                {
                    mediaItem.progress = 100f
                    setMediaState(mediaItem, UploadState.COMPLETED)
                    // Moves on to the next video not COMPLETED.
                    showImagesPreview(mediaItems!!)
                },
                {
                    // The video chain stops here until showImagesPreview is called again.
                    setMediaState(mediaItem, UploadState.FAIL)
                })
        setMediaState(mediaItem, UploadState.UPLOADING)
    }

    /**
     * Video version of submitFeedbackWithImages; c is passed on as contId, and VideoFeedbackMapper
     * builds the request body.
     */
    override fun uploadFeedbackWithImages(typeCode: String?, feedbackContent: String, type: String, deviceBrand: String, deviceModel: String, c: String, videos: ArrayList<MediaItem>, mobile: String?) {
        // Uploads are restarted only when some item has failed; otherwise the chain that is
        // already running is left to finish. Every failed item goes back to WAIT first, so the
        // poll waits for the chain to reach it.
        var anyFailed = false
        for (item in videos) {
            if (item.uploadState == UploadState.FAIL) {
                setMediaState(item, UploadState.WAIT)
                anyFailed = true
            }
        }
        // Precondition: uploads must already be running or finished, because with no failure
        // nothing is started here and the poll reaches 100 only when every item completes.
        if (anyFailed) {
            showImagesPreview(videos)
        }
        //每300毫秒轮询上传进度,全部上传完成后再提交
        Observable.interval(300, TimeUnit.MILLISECONDS)
                .doOnSubscribe { mCompositeDisposable.add(it!!) }
                .map {
                    // Same size-weighted percentage as in the image path.
                    calculateAverageProgress(videos)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { progress ->
                    viewCall {
                        it?.showTotalProgress(progress!!)
                    }
                }
                .doOnNext {
                    // Same failure rule as the image path: any FAIL item ends the poll with an
                    // error.
                    for (item in videos) {
                        if (item.uploadState == UploadState.FAIL) {
                            throw Exception("upload state fail")
                        }
                    }
                }
                .takeUntil { it == 100f }
                .filter { it == 100f }
                .map(VideoFeedbackMapper(typeCode, c, feedbackContent, videos, deviceBrand, deviceModel, mobile, type))
                .concatMap {
                    // The same typeCode test as in the mapper, so postPublish receives exactly the
                    // circle payloads and userFeedbackSubmit the feedback ones.
                    if (ValueChecks.isTypeFive(typeCode)) {
                        RetrofitUtil2.getInstance().getService(PaperService::class.java).postPublish(it).compose(RxUtils.ioToMainThreadScheduler())
                    } else {
                        RetrofitUtil2.getInstance().getService(PaperService::class.java).userFeedbackSubmit(it).compose(RxUtils.ioToMainThreadScheduler())
                    }
                }.singleOrError()
                .subscribe(object : SimpleSingleObserverSubscriber<BaseInfo>() {
                    override fun onSuccess(t: BaseInfo) {
                        super.onSuccess(t)
                    }

                    // Registers the subscription and shows the starting overall progress, as in
                    // the image path.
                    override fun onPreExecute(d: Disposable?) {
                        super.onPreExecute(d)
                        if (null != d) {
                            mCompositeDisposable.add(d)
                        }
                        viewCall {
                            it?.showUploadProgress(calculateAverageProgress(videos))
                        }
                    }

                    override fun doNext(t: BaseInfo?) {
                        viewCall {
                            // Same success rule as the image path: a null or unsuccessful response
                            // is turned into an API ApiException.
                            if (t != null && t.isSuccess) {
                                it?.showSubmitResult(t)
                            } else {
                                it?.showError(ApiException(DurationUtil.toInt(t?.code), t?.desc, isApi = true))
                            }
                        }
                    }

                    override fun doError(throwable: ApiException) {
                        viewCall {
                            it?.showError(throwable)
                        }
                    }
                })
    }

    //按文件大小加权计算的总上传进度(百分比)
    fun calculateAverageProgress(mediaItems: ArrayList<MediaItem>): Float {
        // Each item adds progress/100 of its size: sizes 300 and 100 at 50 and 100 percent give
        // 250 of 400, so 62.5. An item at exactly 100 adds its full size, so when all are done
        // both sums match and the result is exactly 100f, which the pollers test for. An empty
        // list or a total size of zero gives 0/0, which is NaN.
        var totalSize = 0f
        var processSize = 0f
        for (item in mediaItems) {
            processSize += (item.progress / 100f * item.size)
            totalSize += item.size
        }
        return (processSize * 1f / totalSize * 100)
    }

    /**
     * Ignores its Float input and turns the captured arguments into the video request body; as a
     * nested class without inner it holds no reference to the presenter.
     */
    class VideoFeedbackMapper(typeCode: String?, contId: String, feedbackContent: String, mediaItems: ArrayList<MediaItem>, deviceBrand: String, deviceModel: String, mobile: String?, feedbackType: String) : Function<Float, Map<String, Any?>> {
        /**
         * Constructor arguments are copied to private fields so apply can read them on each call.
         */
        private val typeCode = typeCode
        private val contId = contId
        private val feedbackContent = feedbackContent
        private val mediaItems = mediaItems
        private val deviceBrand = deviceBrand
        private val deviceModel = deviceModel
        private val mobile = mobile
        private val feedbackType = feedbackType
        override fun apply(it: Float): Map<String, Any?> {
            val map = HashMap<String, Any?>()
            //判断是微工单提交还是报料公共帖子
            if (ValueChecks.isTypeFive(typeCode)) {
                map["circleId"] = contId
                map["content"] = feedbackContent
                // postType is 2 here, against 1 in the image path and 3 in submitFeedback.
                map["postType"] = 2
                var medias: MutableList<CirclePublishMediasBody> = Lists.newArrayList()
                for (thisImage in mediaItems) {
                    val mediaSingle = CirclePublishMediasBody()
                    // Sent as a string, and null when the item has no videoItem.
                    mediaSingle.duration = thisImage.videoItem?.duration?.toString()
                    mediaSingle.fileSize = thisImage.videoItem?.size
                    mediaSingle.fileType = "2"
                    mediaSingle.height = thisImage.videoItem?.height
                    mediaSingle.width = thisImage.videoItem?.width
                    mediaSingle.url = thisImage.uploadName
                    medias.add(mediaSingle)
                }
                map["medias"] = medias
            } else {
                map["contId"] = contId
                map["deviceBrand"] = deviceBrand
                map["deviceType"] = deviceModel
                map["feedbackContent"] = feedbackContent
                // A missing mobile is sent as an empty string.
                map["mobile"] = mobile ?: ""
                map["feedbackType"] = feedbackType
                if (feedbackType == "2") {
                    map["reporterId"] = contId
                }
                val ossFile = ArrayList<HashMap<String, Any?>>()
                for (item in mediaItems) {
                    val ossFileT = HashMap<String, Any?>()
                    // Uses the item's own size, while the type-five branch uses the size from
                    // videoItem.
                    ossFileT["ossFileSize"] = item.size
                    ossFileT["ossFileType"] = "2"
                    ossFileT["ossName"] = item.uploadName
                    ossFile.add(ossFileT)
                }
                map["ossFile"] = ossFile
            }
            // A new map is built on each call, so no two emissions share a payload.
            return map
        }
    }

}
