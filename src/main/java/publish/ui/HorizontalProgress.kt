/*
 * Drives the publish screen's upload progress views through the binding. showProgress shows the
 * bar and percentage and hides the failure text. showUploadFailure zeroes the bar and text and
 * shows the failure text, but leaves their visibility unchanged. updateVideoOperationVisibility
 * hides them and toggles the video operation area.
 */
package publish.ui

import android.content.Context
import androidx.core.view.isVisible
import app.upload.StateStore
import com.belvaren.zqzx.R
import com.belvaren.zqzx.databinding.ActivityPublishBinding
import ui.state.SelectCoverState

class HorizontalProgress(var binding: ActivityPublishBinding) {

    private val context: Context by lazy {
        binding.root.context
    }

    fun updateVideoOperationVisibility() {
        binding.apply {
            progressStr.text = ""
            avPublishProgress.progress = 0
            progressStr.isVisible = false
            avPublishProgress.isVisible = false
            // Throws NullPointerException if StateStore holds no SelectCoverState, so that state
            // must be stored before this is called.
            val selectCoverState = StateStore.getInstance().get(SelectCoverState::class.java)!!
            if (selectCoverState.getVideoFlag()) {
                videoOperationRoot.isVisible = true
            } else {
                videoOperationRoot.isVisible = false
            }
        }
    }

    fun showUploadFailure() {
        binding.apply {
            // 上传失败的时候把横向进度条的进度及文字全部都重置
            avPublishProgress.progress = 0
            progressStr.text = ""
            uploadFailureStr.isVisible = true
        }
    }

    fun showProgress(progress: Int) {
        binding.apply {
            uploadFailureStr.isVisible = false
            avPublishProgress.isVisible = true
            progressStr.isVisible = true
            avPublishProgress.progress = progress
            // For example, progress 42 sets the bar to 42 and the text to the d9 string formatted
            // with 42, followed by '%'.
            progressStr.text = context.getString(R.string.d9, progress) + '%'
        }
    }
}
