/*
 * Finishes a video upload: on success or failure it defers, through runOnUiThread, a call to the
 * listener the uploader holds when that block runs, so a listener replaced in the meantime gets
 * the result instead.
 */
package app.upload

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.belvaren.zqzx.body.UploadVideoParam
import com.belvaren.zqzx.body.VideoExtraInfo
import app.ui2.runOnUiThread

internal class VideoUploadCompletedCallback(
    private val param: UploadVideoParam,
    private val uploader: VideoUploader
) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    companion object {

        fun notifySuccess(param: UploadVideoParam, request: PutObjectRequest, uploader: VideoUploader) {
            // Combines the caller's upload parameters with the object key the file was stored
            // under.
            val info = VideoExtraInfo(
                param.duration,
                param.path,
                param.width,
                param.height,
                request.objectKey,
                param.fileSize,
                param.uri
            )
            // Nothing happens if no listener is set.
            with(uploader) { listener?.onSuccess(info) }
        }

        fun notifyFailure(uploader: VideoUploader) {
            with(uploader) { listener?.onVideoFailure() }
        }
    }

    /**
     * Both exceptions are dropped; the listener only learns that the upload failed.
     */
    override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
        runOnUiThread { notifyFailure(uploader) }
    }

    override fun onSuccess(request: PutObjectRequest, result: PutObjectResult?) {
        runOnUiThread { notifySuccess(param, request, uploader) }
    }
}
