/*
 * Shows one image full screen and closes on any tap. The image comes from a Parcelable ImageBody
 * passed in the intent; if it is missing, the activity finishes right away. Its URL is loaded into
 * the photo view with forced display. Passing 0 to overridePendingTransition in both onCreate and
 * finish turns off the open and close animations.
 */
package com.belvaren.zqzx.ui.pre

import android.os.Bundle
import cn.bratetia.android.activity.SwipeCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.ImageBody
import com.belvaren.zqzx.databinding.ActivityPreviewImageBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.image.ImageLoader
import app.imageloader.ImageRequest

class PreviewImageActivity : SwipeCompatActivity<ActivityPreviewImageBinding>() {

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing false as the second argument selects the two-argument overload of
        // ImmersionBar.with, whose effect is set by that library.
        ImmersionBar.with(this, false)
            .init()
        overridePendingTransition(0, 0)
    }


    override fun getLayoutResId(): Int {
        return R.layout.G
    }

    override fun getGenericClass(): Class<ActivityPreviewImageBinding> {
        return ActivityPreviewImageBinding::class.java
    }


    override fun onAfterCreated(savedInstanceState: Bundle?) {

        val image = intent.getParcelableExtra<ImageBody>("key_image_objects")
        if (null == image) {
            finish()
            return
        }


        // setForceShow(true) is applied to the request before displayImage uses it.
        ImageRequest()
            .setForceShow(true)
            .let {
                ImageLoader.getInstance().displayImage(
                    image.url,
                    binding!!.photoView,
                    it
                )
            }


        // Taps on the photo, outside it, and on the root view all close the preview, so any touch
        // dismisses it.
        binding?.photoView?.setOnPhotoTapListener { view, x, y ->

            finish()

        }

        binding?.photoView?.setOnOutsidePhotoTapListener { view ->

            finish()

        }

        binding?.root?.setOnClickListener { view ->

            finish()

            CdpAutoTrackHelper.trackViewOnClick(view)

        }

    }
}
