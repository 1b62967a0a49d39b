/*
 * PublishBindingCallback that makes the group-picture scroll area visible when bound.
 */
package app.publish

import android.view.View
import com.belvaren.zqzx.databinding.ActivityPublishBinding

class SelectedGroupPhoto : PublishBindingCallback {
    override fun bind(rootView: ActivityPublishBinding) {
        rootView.groupPictureScroll.visibility = View.VISIBLE

    }

}
