/*
 * Turns SDK byte counts for a picture upload into a whole percentage and reports it, through
 * runOnUiThread, to whatever listener PictureUploader holds when that block runs.
 */
package app.upload

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import app.ui2.runOnUiThread

internal class UploadProgressCallback : OSSProgressCallback<PutObjectRequest> {

    companion object {

        private fun reportProgress(currentSize: Long, totalSize: Long) {
            with(PictureUploader) {
                // For example, 512 of 2048 bytes gives 25.
                listener?.onProgress((100f * currentSize / totalSize).toInt())
            }
        }
    }

    override fun onProgress(request: PutObjectRequest?, currentSize: Long, totalSize: Long) {
        runOnUiThread { reportProgress(currentSize, totalSize) }
    }
}
