/*
 * PublishBindingCallback that shows the video cover and its close button, both hidden by the
 * default state.
 */
package app.publish

import android.view.View
import com.belvaren.zqzx.databinding.ActivityPublishBinding

class SelectedVideo : PublishBindingCallback {

    override fun bind(rootView: ActivityPublishBinding) {
        rootView.videoCover.visibility = View.VISIBLE
        rootView.videoCoverClose.visibility = View.VISIBLE

    }

}
