/*
 * Drives the publish screen's option visibility: applyState shows the video and group-picture
 * options and hides the cover, progress and failure views, then lets stateListener show its own
 * views, then hides the two options again. Because the listener runs in the middle, anything it
 * sets on video or groupPic is overwritten.
 */
package app.publish

import android.view.View
import com.belvaren.zqzx.databinding.ActivityPublishBinding

/**
 * 统一处理发布选择的显示/隐藏逻辑
 */
class SelectOptionStateView(rootView: ActivityPublishBinding) {
    var binding: ActivityPublishBinding
    /**
     * When null, applyState only runs the two fixed steps.
     */
    var stateListener: PublishBindingCallback? = null


    fun showGroupPicsOnly() {
        binding.apply {
            video.visibility = View.VISIBLE
            groupPic.visibility = View.VISIBLE
            videoCover.visibility = View.GONE
            videoCoverClose.visibility = View.GONE
            videoOperationRoot.visibility = View.GONE
            groupPictureScroll.visibility = View.GONE
            avPublishProgress.visibility = View.GONE
            progressStr.visibility = View.GONE
            uploadFailureStr.visibility = View.GONE
        }
    }

    fun hideVideoAndGroupPic() {
        binding.apply {
            video.visibility = View.GONE
            groupPic.visibility = View.GONE
        }
    }

    fun applyState() {
        showGroupPicsOnly()
        stateListener?.bind(binding)
        hideVideoAndGroupPic()
    }

    init {
        binding = rootView
    }

}
