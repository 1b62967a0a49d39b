package player

import android.view.View
import android.widget.ImageView
import app.image.ImageLoader

/** The picture that heads a subject's node: shown with its container when there is one, else the container is gone. */
object VideoPlayer {

    @JvmStatic
    fun showNodePic(container: View, imageView: ImageView, pic: String?) {
        if (pic.isNullOrEmpty()) {
            container.visibility = View.GONE
            return
        }
        container.visibility = View.VISIBLE
        ImageLoader.getInstance().displayImage(pic, imageView)
    }
}
