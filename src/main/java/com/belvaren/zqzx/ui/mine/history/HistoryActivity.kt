/*
 * Hosts the browsing-history screen. onAfterCreated first runs initView, which sets the toolbar
 * title, makes the back button finish the activity and attaches HistoryAdapter to the ViewPager2.
 * It then configures ImmersionBar with dark status-bar text and the toolbar as its title bar. The
 * two getters tell the base class which binding class and layout to inflate.
 */
package com.belvaren.zqzx.ui.mine.history

import android.os.Bundle
import cn.bratetia.android.activity.SwipeCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.databinding.ActivityHistoryBinding
import com.belvaren.zqzx.ui.mine.history.adapter.HistoryAdapter
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

/**
 * 浏览历史
 */
class HistoryActivity : SwipeCompatActivity<ActivityHistoryBinding>() {

    override fun getGenericClass(): Class<ActivityHistoryBinding> = ActivityHistoryBinding::class.java

    override fun getLayoutResId(): Int = R.layout.activity_history

    /**
     * Created lazily on first access, which happens inside initView when the adapter is attached
     * to the pager.
     */
    val mAdapter by lazy { HistoryAdapter(this) }

    override fun onAfterCreated(savedInstanceState: Bundle?) {
        initView()
        // binding!! expects the base class to have inflated the binding before this callback. A
        // null binding throws here, whereas initView skips its work.
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .titleBar(binding!!.includedToolbar.clTopBar)
            .init()
    }

    private fun initView() {
        binding?.let { binding ->
            binding.includedToolbar.tvTitle.text = getString(R.string.read_history)
            binding.includedToolbar.ivBack.setOnClickListener {
                finish()
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            binding.viewPager2.adapter = mAdapter
        }
    }
}
