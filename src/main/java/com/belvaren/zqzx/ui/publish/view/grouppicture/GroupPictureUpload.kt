/*
 * Uploads one picture through the storage client from PictureUploader and relays progress, success
 * and failure to a single UploadListener on the UI thread. upload builds a put request for the
 * Uri, attaches a progress callback and starts an asynchronous put, keeping the returned task so
 * it can be cancelled later. The isUploading flag is shared by upload and both callbacks: it
 * blocks a new upload while set, gates progress reports, and is cleared in onFailure. On success
 * the picture's pixel size and object key reach the listener through onInfoReady.
 */
package com.belvaren.zqzx.ui.publish.view.grouppicture

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import app.ui2.ThreadUtils
import app.upload.PictureUploader
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.belvaren.zqzx.body.PictureExtraInfo
import org.simpleframework.xml.core.Validate

class GroupPictureUpload(@property:Validate var context: Context) {

    private var listener: UploadListener? = null
    private var task: OSSAsyncTask<*>? = null

    private var isUploading = false

    fun setUploadListener(listener: UploadListener?) {
        this.listener = listener
    }

    fun upload(uri: Uri) {
        // A call made while the flag is set returns at once, leaving the running upload untouched.
        if (isUploading) return
        isUploading = true
        val request = PictureUploader.buildPutRequest(uri)
        request.progressCallback = object : OSSProgressCallback<PutObjectRequest> {
            override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
                if (isUploading) {
                    ThreadUtils.runOnUiThread(this) {
                        // Percentage from the byte counts, e.g. 512 of 2048 bytes gives 25; float
                        // division means a zero total gives NaN or Infinity instead of throwing,
                        // and toInt turns NaN into 0.
                        listener?.onUploadProgress(uri, (currentSize * 100f / totalSize).toInt())
                    }
                }
            }
        }
        // Cancels any earlier task before its handle is replaced with the new one.
        task?.cancel()
        task = PictureUploader.ossClient?.asyncPutObject(request, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                // Decodes the whole bitmap on the callback's thread, before posting to the UI
                // thread, only to read its width and height.
                val picture = MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
                ThreadUtils.runOnUiThread(this) {
                    listener?.onInfoReady(PictureExtraInfo(
                            picture.width,
                            picture.height,
                            request?.objectKey ?: "",
                            request?.objectKey ?: ""
                    ))
                }
            }

            override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                isUploading = false
                ThreadUtils.runOnUiThread(this) {
                    // Failure is reported only when a stored task exists and is not cancelled; a
                    // null or cancelled task stays silent.
                    if (task?.isCanceled?.not() == true) {
                        listener?.onUploadFailed(uri)
                    }
                }
            }
        })
    }

    interface UploadListener {

        /**
         * 上传图片失败
         *
         * @param fileUri 图片地址
         */
        fun onUploadFailed(fileUri: Uri)

        /**
         * 上传进度
         *
         * @param fileUri  图片地址
         * @param progress 进度值
         */
        fun onUploadProgress(fileUri: Uri, progress: Int)


        fun onInfoReady(info: PictureExtraInfo)
    }

}
