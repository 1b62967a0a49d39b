/*
 * Holds one shared OSS client, the token it was built from and the listener of the current picture
 * upload, and puts a picture from a Uri into the token's bucket. fetchToken loads a token off the
 * main thread and hands it to TokenSubscriber; initOssClient builds the client from a token, and
 * upload needs both to be set. VideoUploader reuses the same client and token.
 */
package app.upload

import android.net.Uri
import api.config.RetrofitUtil2
import app.util2.ActivityUtils
import cn.bratetia.http.mapping.SimpleMapping
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.belvaren.zqzx.body.OssToken
import com.belvaren.zqzx.body.PictureExtraInfo
import com.belvaren.zqzx.network.PaperService
import crash.RxUtils

object PictureUploader {

    var ossClient: OSSClient? = null
        private set

    var token: OssToken? = null
        internal set

    private var uploadTask: OSSAsyncTask<*>? = null

    var listener: PictureUploadListener? = null
        private set

    interface PictureUploadListener {

        fun onSuccess(info: PictureExtraInfo)

        fun onFailure()

        fun onProgress(progress: Int)
    }

    fun fetchToken() {
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .ossToken
            .map(SimpleMapping<OssToken>())
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(TokenSubscriber())
    }

    fun refreshToken() {
        fetchToken()
    }

    internal fun initOssClient(token: OssToken) {
        val credentialProvider = OssCredentialProvider(token)
        val conf = ClientConfiguration().apply {
            connectionTimeout = 10 * 1000
            socketTimeout = 10 * 1000
            // The client runs one request at a time, with 10-second connection and socket timeouts
            // and up to two retries after an error.
            maxConcurrentRequest = 1
            maxErrorRetry = 2
        }
        ossClient = OSSClient(ActivityUtils.getApp(), token.ossInfo.endPoint, credentialProvider, conf)
    }

    fun clearListener() {
        listener = null
    }

    fun cancelUpload() {
        uploadTask?.cancel()
    }

    fun upload(uri: Uri, width: Int, height: Int, l: PictureUploadListener) {
        // Only one upload is tracked: the previous task is cancelled and the shared listener
        // replaced.
        uploadTask?.cancel()
        listener = l
        val put = buildPutRequest(uri).apply {
            progressCallback = UploadProgressCallback()
        }
        // When ossClient is null the task stays null and no callback ever runs.
        uploadTask = ossClient?.asyncPutObject(put, UploadCompletedCallback(width, height, uri))
    }

    fun buildPutRequest(uri: Uri) = PutObjectRequest(
        token?.ossInfo?.bucket,
        "${token?.ossInfo?.imgNamePre}/${System.currentTimeMillis()}.png",
        uri,
        null
    )

}
