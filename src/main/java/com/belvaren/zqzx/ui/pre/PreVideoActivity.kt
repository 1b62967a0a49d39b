/*
 * Full-screen player screen. onAfterCreated reads the VideoBody from the launching intent, fits
 * the back button below the status bar, gives the body to the video view and then starts playback.
 */
package com.belvaren.zqzx.ui.pre

import android.os.Bundle
import cn.bratetia.android.activity.SwipeCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.VideoBody
import com.belvaren.zqzx.databinding.ActivityPreVideoBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class PreVideoActivity : SwipeCompatActivity<ActivityPreVideoBinding>() {
    override fun getLayoutResId(): Int {
        return R.layout.F
    }

    override fun getGenericClass(): Class<ActivityPreVideoBinding> {
        return ActivityPreVideoBinding::class.java
    }

    lateinit var videoBody: VideoBody
    override fun onAfterCreated(savedInstanceState: Bundle?) {
        // Without the extra, the method returns before any view is set up.
        videoBody = intent.getParcelableExtra<VideoBody>("key_cont_data") ?: return

        ImmersionBar.with(this)
            .titleBar(binding?.ivBack)
            .init()


        binding?.ivBack?.setOnClickListener { view ->

            finish()

            CdpAutoTrackHelper.trackViewOnClick(view)

        }

        binding?.videoView?.setUp(videoBody)
        binding?.videoView?.start()
    }
}
