/*
 * Uploads one video at a time through PictureUploader's shared OSS client and token, reporting
 * percentage progress and the result to a single listener. upload cancels any running task, builds
 * a key from the token's video prefix, the current time and the MIME subtype, and attaches a
 * progress callback plus VideoUploadCompletedCallback. PictureUploader's client must exist first,
 * or no task starts.
 */
package app.upload

import android.net.Uri
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.belvaren.zqzx.body.UploadVideoParam
import com.belvaren.zqzx.body.VideoExtraInfo
import app.ui2.runOnUiThread

class VideoUploader {

    companion object {
        private fun reportProgress(uploader: VideoUploader, currentSize: Long, totalSize: Long) {
            uploader.listener?.onVideoProgress((100f * currentSize / totalSize).toInt())
        }
    }

    /**
     * Last reported percentage; it is not reset between uploads, so a new upload's first report is
     * skipped when it equals the old value.
     */
    private var progress: Int = 0

    internal var listener: VideoUploadListener? = null
    private var task: OSSAsyncTask<*>? = null

    interface VideoUploadListener {

        fun onSuccess(info: VideoExtraInfo)

        fun onVideoFailure()

        fun onVideoProgress(progress: Int)
    }

    fun setListener(l: VideoUploadListener) {
        listener = l
    }

    fun upload(uploadParam: UploadVideoParam) {
        cancelUpload()
        val put = buildPutRequest(uploadParam.uri, uploadParam.format).apply {
            progressCallback = object : OSSProgressCallback<PutObjectRequest> {
                override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
                    val progress = (100f * currentSize / totalSize).toInt()
                    // only notify when the percentage actually changes
                    if (this@VideoUploader.progress == progress) {
                        return
                    }
                    this@VideoUploader.progress = progress
                    runOnUiThread { reportProgress(this@VideoUploader, currentSize, totalSize) }
                }
            }
        }
        task = PictureUploader.ossClient?.asyncPutObject(put, VideoUploadCompletedCallback(
            uploadParam, this))
    }

    fun cancel() {
        cancelUpload()
    }

    fun buildPutRequest(uri: Uri, format: String): PutObjectRequest {
        // format must contain a slash: video/mp4 gives .mp4, while a format without one throws
        // IndexOutOfBoundsException.
        val suffix = ".${format.split("/")[1]}"
        return PutObjectRequest(
            PictureUploader.token?.ossInfo?.bucket,
            "${PictureUploader.token?.ossInfo?.videoNamePre}/${System.currentTimeMillis()}${suffix}",
            uri
        )
    }

    fun cancelUpload() {
        task?.cancel()
    }
}
