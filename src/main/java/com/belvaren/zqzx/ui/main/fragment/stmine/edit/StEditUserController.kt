/*
 * Changes the signed-in user's profile picture and also loads their profile.
 * compressAndUploadPhoto turns a Uri into a file on an io thread and shrinks files of 4 MB or
 * more, and getOssInfo then fetches storage settings once into ossBody. uploadPhoto sends the file
 * with a resumable upload, and changePic passes the stored object key to the server. ossBody must
 * be set before uploadPhoto runs, because the bucket, endpoint, key prefix and credentials all
 * come from it. Results reach the caller through photoCallback, and each Rx subscription is added
 * to the inherited disposables.
 */
package com.belvaren.zqzx.ui.main.fragment.stmine.edit

import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.Lifecycle
import app.util.DurationUtil
import app.util2.ActivityUtils
import app.util2.FileUtils
import app.lifecycle.ToastUtils
import app.ui2.runOnUiThread
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.android.logger.Logger
import cn.bratetia.http.exception.ApiException
import cn.bratetia.http.mapping.SimpleMapping
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest
import com.alibaba.sdk.android.oss.model.ResumableUploadResult
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseController
import com.belvaren.zqzx.bean.BaseInfo
import com.belvaren.zqzx.bean.MineUsersData
import com.belvaren.zqzx.bean.UserInfo
import com.belvaren.zqzx.body.OssBody
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.ui.mine.setting.feedback.OssController
import crash.RxUtils
import id.zelory.compressor.Compressor
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.text.DecimalFormat

class StEditUserController(lifecycle: Lifecycle?) : BaseController(lifecycle) {

    /**
     * Created once by obtainOssClient and reused afterwards, so its endpoint is the one in ossBody
     * at the time of the first upload.
     */
    private var ossClient: OSSClient? = null
    /**
     * Holds the latest upload, which is cancelled before the next one starts.
     */
    private var uploadTask: OSSAsyncTask<*>? = null
    /**
     * Assigned only in getOssInfo's success callback and never cleared, so the first response is
     * reused for every later upload.
     */
    private var ossBody: OssBody? = null
    /**
     * Gets true once the server accepts the new picture and false on the failure paths (null uri,
     * compression error, OSS info error, upload failure, changePic error).
     */
    var photoCallback : ((Boolean) ->Unit)? = null
    private val ossControllerLazy = lazy {OssController(lifecycle)}

    val logTag = "UploadController"

    /**
     * f runs only when the response carries a non-null userInfo; errors are left to
     * ApiSubscriber's own handling.
     */
    fun fetchUserInfo(f:(UserInfo)->Unit){
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
                .getUserInfo()
                .compose(RxUtils.ioToMainThreadScheduler())
                .map(SimpleMapping())
                .subscribe(object :ApiSubscriber<MineUsersData>(){
                    override fun doNext(t: MineUsersData) {
                        t.userInfo?.let(f)
                    }
                    override fun onPreExecute(d: Disposable?) {
                        super.onPreExecute(d)
                        // Kept in disposables so this request can be disposed together with the
                        // controller's other subscriptions.
                        d?.let { disposables.add(it) }
                    }
                })
    }

    /**
     * Rounds the compression scale to two decimals, e.g. 0.6666 becomes "0.67".
     */
    private val sizeFormat : DecimalFormat = DecimalFormat("0.00")

    private fun uploadPhoto(file: File){
        Logger.d(logTag, "uploadPhoto")
        val ossInfoBean = ossBody?.ossInfo
        // The object key is the ossInfo image prefix followed by the local file name, e.g. "a/"
        // and "x.jpg" give "a/x.jpg".
        val name = ossInfoBean?.imgNamePre + file.name

        // This object key, not a full URL, is what changePic sends as "pic".
        val oUrl = name

        val request = ResumableUploadRequest(getBucketName(), name,
                file.path)

        // When the upload is cancelled, parts that were already uploaded are kept in storage
        // instead of being deleted.
        request.setDeleteUploadOnCancelling(false)

        //显式释放掉上次提交的任务
        uploadTask?.cancel()

        val ossClient = obtainOssClient()

        // Both callbacks move onto the UI thread with runOnUiThread before they touch
        // photoCallback.
        uploadTask = ossClient?.asyncResumableUpload(request, object : OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult> {
            override fun onSuccess(request: ResumableUploadRequest?, result: ResumableUploadResult) {
                Logger.d(logTag, "upload success , url = $oUrl")

                // changePic runs on the UI thread, so photoCallback is invoked there on both
                // outcomes.
                runOnUiThread { changePic(oUrl) }
            }

            override fun onFailure(request: ResumableUploadRequest?, exception: ClientException?, serviceException: ServiceException?) {
                runOnUiThread { photoCallback?.invoke(false) }

                // The client-side message is preferred and the service message is the fallback.
                val s = exception?.message ?: serviceException?.message
                Logger.d(logTag, "upload fail $s")
                if (exception!=null && !uploadTask!!.isCanceled && exception.isCanceledException()){

                }else{
                    Logger.d("Oss", "upload fail " + (serviceException?.message ?:s) )
                }
            }
        })
    }

    /**
     * Sends the object key as "pic". On an error, the toast shows the server's message for API
     * errors and the generic s6 string otherwise.
     */
    private fun changePic(url: String){
        Logger.print("changePic , pic:$url")
        val params: MutableMap<String, String> = HashMap()
        params["pic"] = url
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
                .changePic(params)
                .compose<BaseInfo>(RxUtils.ioToMainThreadScheduler<BaseInfo>())
                .subscribe(object :ApiSubscriber<BaseInfo>() {
                    override fun doNext(t: BaseInfo) {
                        photoCallback?.invoke(true)
                    }
                    override fun doError(ex: ApiException) {
                        super.doError(ex)
                        photoCallback?.invoke(false)
                        ToastUtils.show(if (ex.isApi) ex.message else ActivityUtils.getApp().getString(R.string.s6))
                    }
                    override fun onPreExecute(d: Disposable?) {
                        super.onPreExecute(d)
                        d?.let { disposables.add(it) }
                    }
                })
    }

    /**
     * A null uri fails at once. Otherwise conversion and compression run on Schedulers.io and the
     * file is handed to getOssInfo on the main thread.
     */
    fun compressAndUploadPhoto(uri: Uri?) {
        if (uri == null) {
            photoCallback?.invoke(false)
            return
        }
        Logger.d(logTag, "compressAndUploadPhoto , uri:$uri")
        Observable.just(uri).map { u ->
            var file = FileUtils.uriToFile(ActivityUtils.getApp(), u)
            // If the path is empty, compression is skipped and the file is returned as is. A null
            // from map becomes an RxJava error, which ends in photoCallback(false).
            val filePath = file?.path.also { if (TextUtils.isEmpty(it)) return@map file }
            val size = FileUtils.getFileLength(filePath)
            // files of 4 MB and more are compressed down to about that size
            if (size >= 4 * 1024 * 1024) {
                // Quality is 95 times the rounded scale: 8 MB gives 0.50 and quality 47, 6 MB
                // gives 0.67 and quality 63, exactly 4 MB gives 1.00 and quality 95.
                val scale = 4 * 1024 * 1024f / size
                val compressor = Compressor(ActivityUtils.getApp())

                compressor.setQuality((DurationUtil.parseDouble(sizeFormat.format(scale.toDouble())) * 95).toInt())

                file = compressor.compressToFile(File(filePath))
            }
            file
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ file -> getOssInfo(file) }, { e ->
                    Logger.d(logTag, "compress fail ${e.message}")
                    photoCallback?.invoke(false)
                }).let { disposables.add(it) }
    }

    /**
     * Walks ossBody, ossInfo and bucket in turn and returns the bucket, or "" when any of them is
     * null.
     */
    private fun getBucketName(): String {
        try {
            if (ossBody != null) {
                if (ossBody?.ossInfo != null) {
                    if (ossBody?.ossInfo?.bucket != null)
                        return ossBody?.ossInfo?.bucket!!
                }
            }
        } catch (e: NullPointerException) {

        }

        return ""
    }

    /**
     * Same walk for the endpoint, which is read only when the client is first created.
     */
    private fun getEndPoint(): String {
        try {
            if (ossBody != null) {
                if (ossBody?.ossInfo != null) {
                    if (ossBody?.ossInfo?.endPoint != null)
                        return ossBody?.ossInfo?.endPoint!!
                }
            }
        } catch (e: NullPointerException) {

        }

        return ""
    }

    /**
     * A new provider is built on every call, but only the one passed to the first OSSClient is
     * used. It reads ossBody when the SDK asks for a token, so credentials come from the current
     * ossBody.
     */
    private fun obtainOssClient(): OSSClient? {
        val provider = object : OSSFederationCredentialProvider() {
            override fun getFederationToken(): OSSFederationToken? {
                if (ossBody != null) {
                    try {
                        val accessKeyId = ossBody?.credentials?.accessKeyId
                        val accessKeySecret = ossBody?.credentials?.accessKeySecret
                        val securityToken = ossBody?.credentials?.securityToken
                        val expiration = ossBody?.credentials?.expiration
                        return OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration)
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    }

                }
                return null
            }
        }
        if (ossClient == null) {
            val conf = ClientConfiguration()
            conf.connectionTimeout = 10 * 1000 // 连接超时
            conf.socketTimeout = 10 * 1000 // socket超时

            conf.maxConcurrentRequest = 1 // 最大并发请求数
            conf.maxErrorRetry = 2 // 失败后最大重试次数

            ossClient = OSSClient(ActivityUtils.getApp(), getEndPoint(), provider, conf)
        }
        return ossClient!!
    }

    private val ossController : OssController
        get() = ossControllerLazy.value

    /**
     * A null file does nothing and photoCallback is not invoked. The first call requests OSS info,
     * caches it and then uploads, and later calls upload directly.
     */
    fun getOssInfo(file: File?) {
        Logger.d(logTag, "getOssInfo , file:" + file + "mOssInfoResp:" + ossBody)
        file ?.let {
            if (ossBody == null) {
                // Both lambdas shadow it. In the first, it is the returned body. In the second, it
                // is the error whose message is logged.
                ossController.requestOssInfo({
                    ossBody = it
                    uploadPhoto(file)
                },{
                    Logger.print("onError ,error:" + it.message)
                    photoCallback?.invoke(false)
                })
            } else {
                uploadPhoto(file)
            }
        }
    }
}
