/*
 * Hosts the community screen: a ViewPager2 of four fixed tab pages tied to a TabLayout of custom
 * CommonTabView tabs, plus a search button and a status-bar spacer. initView builds the pager,
 * hands the tabs to the page adapter, then attaches a TabLayoutMediator that sets up each tab,
 * while a tab listener tracks the previous and current tab names. Those names feed
 * reportPageView's analytics events, and onStop copies the current name into the previous one.
 * Refresh requests reach the matching page fragment only when it is KeyRefreshable.
 */
package com.belvaren.zqzx.ui.main.fragment.home.community

import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.activity.AppActivityManager
import app.constants.RouterUtils
import app.sdk.AnalyticsHelper
import app.ui2.scaleTouchSlop
import cn.bratetia.android.fragment.LazyXCompatFragment
import com.gyf.immersionbar.ImmersionBar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.common.collect.Lists
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CommonTabBody
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.databinding.FragmentCommunityBinding
import com.belvaren.zqzx.ui.main.MainActivity
import com.belvaren.zqzx.ui.main.widget.CommonTabView
import com.belvaren.zqzx.util.DimensionCache
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import refresh.KeyRefreshable

class CommunityFragment : LazyXCompatFragment<FragmentCommunityBinding>(), KeyRefreshable {

    companion object {
        @JvmStatic
        fun newInstance(): CommunityFragment {
            val args = Bundle()
            val fragment = CommunityFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Tab order fixes page positions 0 to 3, which onSearchClick and the first-tab selection
         * in initView rely on.
         */
        private fun createTabs(): ArrayList<CommonTabBody> {
            val tabs = Lists.newArrayList<CommonTabBody>()
            val first = CommonTabBody().apply { name = "广场"; type = 1 }
            tabs.add(first)
            val second = CommonTabBody().apply { name = "社群"; type = 2 }
            tabs.add(second)
            val third = CommonTabBody().apply { name = "中青号"; type = 3 }
            tabs.add(third)
            val fourth = CommonTabBody().apply { name = "关注"; type = 4 }
            tabs.add(fourth)
            return tabs
        }

        private fun createPageAdapter(
            fragment: CommunityFragment
        ): CommunityPageAdapter {
            // Pages live in the child fragment manager and follow this fragment's lifecycle, so
            // this must not run before the fragment is attached; the lazy pageAdapter is first
            // used from initView.
            return CommunityPageAdapter(
                mList = Lists.newArrayList(),
                fragmentManager = fragment.childFragmentManager,
                lifecycle = fragment.lifecycle
            )
        }

        private fun CommunityFragment.configureTab(
            binding: FragmentCommunityBinding,
            tab: TabLayout.Tab,
            position: Int
        ) {
            // A tab that already has a CommonTabView reuses it instead of creating another.
            val view = tab.customView as CommonTabView?
            val page = view ?: CommonTabView(requireContext())
            page.from = "COMMUNITY"
            page.nodeBody = tabs[position]
            page.javaPosition = position
            // Only position 0 starts selected, matching the currentTab set at the end of initView;
            // later changes come from the tab listener.
            page.selected = (position == 0)
            // A null body, or a page that is not KeyRefreshable, makes the refresh do nothing.
            page.onRefreshMethod = refresh@{ _: CommonTabView, body: CommonTabBody? ->
                val tabBody = body ?: return@refresh
                val tabFragment = pageAdapter.findFragment(tabBody)
                if (tabFragment is KeyRefreshable) {
                    tabFragment.refreshWithKey("")
                }
            }
            // Picking an index inside the custom view selects the tab at that index, and the
            // mediator turns that into a page change.
            page.onCheckedMethod = { _: CommonTabView, index: Int, _: CommonTabBody? ->
                val layout = binding.mTabLayout
                layout.selectTab(layout.getTabAt(index))
            }
            tab.customView = page
        }

        private fun CommunityFragment.onSearchClick(
            binding: FragmentCommunityBinding,
            view: View
        ) {
            // Positions follow createTabs: pages 1 and 2 open search with their own type, and
            // every other page opens the default search.
            when (binding.mViewPager2.currentItem) {
                1    -> {
                    RouterUtils.openSearch(searchType = 7)
                }
                2    -> {
                    RouterUtils.openSearch(searchType = 6)
                }
                else -> {
                    RouterUtils.openSearch()
                }
            }
            CdpAutoTrackHelper.trackViewOnClick(view)
        }

        private fun CommunityFragment.reportMainTab() {
            // Reports only when the fragment is visible and hosted by MainActivity.
            if (!isVisible) return
            val activity = activity as? MainActivity ?: return
            activity.startMainTabReport()
        }

        private fun CommunityFragment.resumeReport() {
            // The status bar is reset before the checks, so this happens even when no report is
            // sent.
            setupStatusBar()
            if (!isVisible) return
            if (isHidden) return
            val activity = activity as? MainActivity ?: return
            activity.startMainTabReport()
        }
    }

    fun rememberTabName() {
        // Called from onStop, so the next report sees matching names unless a tab change happens
        // in between.
        previousTabName = currentTabName
    }

    fun reportPageView() {
        // Returns at once when markCheckReported answers true for the CommunityPage key.
        if (AppActivityManager.markCheckReported("CommunityPage")) {
            return
        }
        if (previousTabName.isEmpty() && currentTabName.isEmpty()) {
            return
        }
        // One flag string marks staying on the same tab and another a switch; both tracking calls
        // get the same four values. Example: right after onStop the two names match, so the first
        // string is used.
        val flag = if (previousTabName == currentTabName) "是" else "否"
        val tracker = AnalyticsHelper
        tracker.trackChannelImp(previousTabName, currentTabName, flag, "社区")
        tracker.trackChannelSwitch(previousTabName, currentTabName, flag, "社区")
    }

    /**
     * Forwards the key to the selected page's fragment, and only if that fragment is KeyRefreshable.
     */
    override fun refreshWithKey(key: String) {
        val binding = getBinding() ?: return
        val selectedPosition = binding.mTabLayout.selectedTabPosition
        val item = pageAdapter.getTab(selectedPosition) ?: return
        val tabFragment = pageAdapter.findFragment(item)
        if (tabFragment is KeyRefreshable) {
            tabFragment.refreshWithKey(key)
        }
    }

    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * Built once, so initView, the adapter and every tab callback work on the same CommonTabBody
     * objects.
     */
    private val tabs by lazy { createTabs() }

    private val pageAdapter by lazy { createPageAdapter(this) }

    private var currentTab: CommonTabBody? = null

    private var previousTabName: String = String()
    /**
     * Starts as the first tab's name, so a report before any selection compares an empty previous
     * name with it.
     */
    private var currentTabName: String = "广场"

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val binding = getBinding() ?: return
        // Falls back to DimensionCache's dp45 value when the reported bar height is zero or
        // negative.
        var statusHeight = ImmersionBar.getStatusBarHeight(requireActivity())
        if (statusHeight <= 0) {
            statusHeight = DimensionCache.instance.dp45
        }
        setupStatusBar()
        val statusLayout = binding.statusBar.layoutParams
        statusLayout.height = statusHeight
        binding.ivSearch.setOnClickListener {
            onSearchClick(binding, it)
        }
        with(binding.mViewPager2) {
            scaleTouchSlop(3)
            adapter = pageAdapter
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
        }
        // The tabs must reach the adapter before attach, since the mediator creates one tab per
        // adapter item.
        pageAdapter.replaceTabs(tabs)
        tabLayoutMediator = TabLayoutMediator(
            binding.mTabLayout,
            binding.mViewPager2
        ) { t, position ->
            configureTab(binding, t, position)
        }
        tabLayoutMediator?.attach()
        binding.mTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val customView = tab?.customView
                if (customView is CommonTabView) {
                    customView.selected = true
                }
                if (tab != null) {
                    val body = pageAdapter.getTab(tab.position)
                    // The outgoing tab's name becomes the previous one before currentTab moves to
                    // the new body; a null tab leaves both names as they were.
                    previousTabName = currentTab?.name ?: String()
                    currentTabName = body?.name ?: String()
                    currentTab = body
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val customView = tab?.customView
                if (customView is CommonTabView) {
                    customView.selected = false
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        // Starts state on the first tab, matching the selected flag that configureTab sets on
        // position 0.
        val stadium = tabs[0]
        currentTab = stadium
        currentTabName = stadium.name
    }

    override fun getLayoutResId(): Int = R.layout.C1

    override fun getGenericClass(): Class<FragmentCommunityBinding> =
        FragmentCommunityBinding::class.java

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setupStatusBar()
            val binding = getBinding() ?: return
            val root = binding.root ?: return
            // Posting runs the report on a later pass of the main loop rather than inside this
            // callback.
            root.post { reportMainTab() }
        }
    }

    override fun onResume() {
        super.onResume()
        val binding = getBinding() ?: return
        val root = binding.root ?: return
        // resumeReport adds a hidden check, so a resumed but hidden fragment sends no report.
        root.post { resumeReport() }
    }

    override fun onStop() {
        super.onStop()
        rememberTabName()
    }

    private fun setupStatusBar() {
        val bar = ImmersionBar.with(this, false)
        bar.statusBarDarkFont(false)
        bar.init()
    }

    fun selectTabByNode(nodeBody: NodeBody?) {
        if (nodeBody == null) return
        val binding = getBinding() ?: return
        val nodeType = nodeBody.nodeType
        // Jumps straight to the page whose tab type matches the node type, without smooth
        // scrolling.
        val index = pageAdapter.indexOfType(nodeType)
        binding.mViewPager2.setCurrentItem(index, false)
    }
}
