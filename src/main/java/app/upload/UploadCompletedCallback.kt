/*
 * Turns the SDK's completion of a picture put into a call on PictureUploader's current listener,
 * made on the UI thread. On success it reports the width and height given to upload, the object
 * key and the local uri as a PictureExtraInfo.
 */
package app.upload

import android.net.Uri
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.belvaren.zqzx.body.PictureExtraInfo
import app.ui2.runOnUiThread

internal class UploadCompletedCallback(
    private val width: Int,
    private val height: Int,
    private val uri: Uri
) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    companion object {

        fun notifySuccess(width: Int, height: Int, request: PutObjectRequest?, uri: Uri) {
            val exInfo = PictureExtraInfo(
                width, height, request?.objectKey ?: "", uri.toString()
            )
            // Reads the listener when the UI-thread block runs, so a result that arrives after
            // clearListener is dropped.
            with(PictureUploader) { listener?.onSuccess(exInfo) }
        }

        fun notifyFailure() {
            with(PictureUploader) { listener?.onFailure() }
        }
    }

    override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
        runOnUiThread {
            notifySuccess(width, height, request, uri)
        }
    }

    override fun onFailure(
        request: PutObjectRequest?,
        clientException: ClientException?,
        serviceException: ServiceException?
    ) {
        runOnUiThread { notifyFailure() }
    }
}
