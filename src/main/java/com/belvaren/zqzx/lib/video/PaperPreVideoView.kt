/*
 * Preview player for a VideoBody. It uses its own layout, stretches the video container and
 * thumbnail to fill the view, and loads the body's cover as the thumbnail.
 */
package com.belvaren.zqzx.lib.video

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import app.image.ImageLoader
import app.imageloader.ImageRequest
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.VideoBody
import com.bratetia.player.video.PPVideoView

class PaperPreVideoView : PPVideoView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun getLayout(): Int {
        return R.layout.X6
    }

    override fun initView() {
        super.initView()
        videoContainer.layoutParams.apply {
            height = ViewGroup.LayoutParams.MATCH_PARENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        thumbView.layoutParams.apply {
            height = ViewGroup.LayoutParams.MATCH_PARENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // FIT_CENTER keeps the whole cover visible, leaving empty bands when its aspect ratio
        // differs from the view.
        thumbView.scaleType = ImageView.ScaleType.FIT_CENTER
    }

    fun setUp(body: VideoBody) {
        // The base setup receives only the URL; the cover image is loaded separately.
        super.setUp(body.url)
        ImageLoader.getInstance()
            .displayImage(body.coverUrl, thumb, ImageRequest().setForceShow(true))
    }

}
