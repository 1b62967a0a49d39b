/*
 * Screen that shows the meeting QR code layout, places its title bar under an ImmersionBar and
 * closes itself when the title bar's back icon is tapped. The click handler and the controller
 * factory sit in the companion object as static methods, and the activity calls them.
 */
package com.belvaren.zqzx.ui.main.fragment.stmine.meeting

import android.os.Bundle
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.StBaseActivity
import com.belvaren.zqzx.databinding.ActivityMeetingQrCodeBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class MeetingQrCodeActivity : StBaseActivity<ActivityMeetingQrCodeBinding>() {

    companion object {
        @JvmStatic
        fun onBackClicked(activity: MeetingQrCodeActivity, view: View?) {
            // The activity finishes first, and the tap is then passed to
            // CdpAutoTrackHelper.trackViewOnClick.
            activity.finish()
            CdpAutoTrackHelper.trackViewOnClick(view)
        }

        @JvmStatic
        fun createController(activity: MeetingQrCodeActivity): MeetingQrCodeController {
            return MeetingQrCodeController(activity.lifecycle)
        }
    }

    /**
     * This is lazy, so the controller is only built from this activity's lifecycle when controller
     * is first read.
     */
    val controller by lazy {
        createController(this)
    }

    override fun getGenericClass(): Class<ActivityMeetingQrCodeBinding> {
        return ActivityMeetingQrCodeBinding::class.java
    }

    override fun getLayoutResId(): Int {
        return R.layout.s
    }

    override fun onAfterCreated(savedInstanceState: Bundle?) {
        binding?.apply {
            // The title bar view is configured before init(), so init() applies the bar with that
            // setting in place.
            with(ImmersionBar.with(this@MeetingQrCodeActivity, false)) {
                titleBar(this@apply.titleBarFromStrd.clTopBar)
                init()
            }
            titleBarFromStrd.ivBack.setOnClickListener { view ->
                onBackClicked(this@MeetingQrCodeActivity, view)
            }
        }
    }
}
