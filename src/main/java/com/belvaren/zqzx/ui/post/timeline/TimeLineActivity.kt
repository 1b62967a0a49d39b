/*
 * Shows one NewsTimeline taken from the launching intent's extras. The title bar shows its name, a
 * vertical list renders it through TimeLineAdapter in "detail" mode, and the share button passes
 * it to ShareTimelineCardQr. All setup runs in onAfterCreated, after the base class has produced
 * the binding. The "more" text closes the screen, and finish adds an exit animation.
 */
package com.belvaren.zqzx.ui.post.timeline

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseCompatActivity
import com.belvaren.zqzx.bean.NewsTimeline
import com.belvaren.zqzx.databinding.ActivityTimeLineBinding
import com.belvaren.zqzx.share.adapter.TimeLineAdapter
import com.belvaren.zqzx.share.helper.ShareTimelineCardQr
import com.belvaren.zqzx.util.BundleUtils
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class TimeLineActivity : BaseCompatActivity<ActivityTimeLineBinding>() {

    var newsTimeline:NewsTimeline? = null

    override fun getLayoutResId(): Int {
        return R.layout.Q
    }

    override fun getGenericClass(): Class<ActivityTimeLineBinding> {
        return ActivityTimeLineBinding::class.java
    }

    override fun onAfterCreated(savedInstanceState: Bundle?) {
        super.onAfterCreated(savedInstanceState)
        val bundle = intent.extras
        // If the extra is absent, newsTimeline stays null: the title gets null text, no adapter is
        // attached, and share is called with null.
        newsTimeline = BundleUtils.getParcelableCompat(bundle,"key_comment_input_new",NewsTimeline::class.java)
        binding?.apply {
            this.tvTitle.visibility = View.VISIBLE
            this.tvTitle.text = newsTimeline?.name
            this.llContent.setBackgroundColor(ContextCompat.getColor(this@TimeLineActivity, R.color.U2))
            this.tvMore.text = getString(com.belvaren.zqzx.R.string.C3)
            val drawableR = ContextCompat.getDrawable(this@TimeLineActivity, com.belvaren.zqzx.R.drawable.M4)
            // setCompoundDrawables draws with the drawable's own bounds, so they are set here to
            // its intrinsic size or the icon would have no size.
            drawableR?.setBounds(0, 0, drawableR.intrinsicWidth, drawableR.intrinsicHeight)
            this.tvMore.setCompoundDrawables(null, null, drawableR,null)
            this.recyclerView.layoutManager = LinearLayoutManager(this@TimeLineActivity)
            newsTimeline?.apply {
                recyclerView.adapter = TimeLineAdapter(this, "detail")
            }
            this.tvMore.setOnClickListener { view ->
                finish()
                // Tracking runs after finish, so the click is still recorded while the activity
                // closes.
                CdpAutoTrackHelper.trackViewOnClick(view)
            }
            this.ivShare.setOnClickListener { view ->
                val shareCard = ShareTimelineCardQr()
                shareCard.share(this@TimeLineActivity.supportFragmentManager, newsTimeline)
                CdpAutoTrackHelper.trackViewOnClick(view)
            }
            val immersionBar = ImmersionBar.with(this@TimeLineActivity, false)
            immersionBar.statusBarDarkFont(true)
            // Dark status-bar text is requested and fakeStatuesBar is given to ImmersionBar as the
            // status bar view; none of it applies until init.
            immersionBar.statusBarView(fakeStatuesBar)
            immersionBar.init()
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the transition applies to this close: 0 leaves the revealed
        // screen without an enter animation, and R.anim.b plays on exit.
        overridePendingTransition(0, R.anim.b)
    }

}
