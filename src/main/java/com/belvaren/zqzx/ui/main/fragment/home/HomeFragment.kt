/*
 * Hosts a channel screen made of a tab strip over a horizontally swiping pager of channel pages,
 * with a top bar whose background and search row react to the selected channel. onAttach picks a
 * data source from the "key_from" argument and registers for bus events. onLazyLoad asks that
 * source for channels and passes them to setChannels, which fills the adapter, binds tabs to pages
 * and selects a start tab. Edit and navigation events arrive on the main thread and either rebuild
 * the channels or move the pager. The adapter's cached child fragments are looked up by node to
 * refresh, go back or select child nodes.
 */
package com.belvaren.zqzx.ui.main.fragment.home

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import cn.bratetia.android.fragment.LazyXCompatFragment
import cn.bratetia.android.logger.Logger
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.common.collect.Lists
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.AdInfo
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.databinding.FragmentHomeBinding
import com.belvaren.zqzx.event.RefreshChannelEvent
import com.belvaren.zqzx.ui.main.MainActivity
import com.belvaren.zqzx.ui.main.dialog.EditSortChannelDialog
import com.belvaren.zqzx.ui.main.dialog.EditSortChannelPresenter
import com.belvaren.zqzx.ui.main.fragment.home.adapter.HomeFragmentAdapter
import com.belvaren.zqzx.ui.main.fragment.home.controller.AllNodesRequest
import com.belvaren.zqzx.ui.main.fragment.home.controller.HomeDataSource
import com.belvaren.zqzx.ui.main.fragment.home.controller.HomeRequest
import com.belvaren.zqzx.ui.main.fragment.home.video.HomeVideoFragment
import com.belvaren.zqzx.ui.main.widget.MenuHomeView
import com.belvaren.zqzx.ui.web.InnerWebFragment
import com.belvaren.zqzx.util.DimensionCache
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import crash.LoginChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sk.VideoUtils
import app.prefs.AppPrefs
import refresh.KeyRefreshable
import report.ReportConfig
import app.constants.RouterUtils
import app.lifecycle.ToastUtils
import app.sdk.AnalyticsHelper
import app.ui2.ThreadUtils
import app.ui2.scaleTouchSlop

/**
 * 首页父Fragment
 */
class HomeFragment : LazyXCompatFragment<FragmentHomeBinding>(), KeyRefreshable {

    companion object {

        /**
         * Stores the source under "key_from". onAttach throws if it is missing or blank, and only
         * "HOME" selects HomeRequest.
         */
        fun newInstance(from: String): HomeFragment {
            val fragment = HomeFragment()
            val args = Bundle()
            args.putString("key_from", from)
            fragment.arguments = args
            return fragment
        }

    }

    /**
     * Set in onAttach. onLazyLoad does nothing while it is null.
     */
    private var dataSource: HomeDataSource? = null

    // 是否黑白模式
    private var blackAndWhiteMode = false

    /**
     * Each animator is built on first use and then reused. Each one cancels the other before
     * starting, so the two never drive llBar.translationY at once.
     */
    private var showAnimator: ValueAnimator? = null
    private var hideAnimator: ValueAnimator? = null

    // 状态栏高度
    private var statusBarHeight: Int = 0

    /**
     * Created empty in initView using sourceFrom, so onAttach must have filled sourceFrom first.
     * setChannels supplies the nodes later.
     */
    private var adapter: HomeFragmentAdapter? = null
    /**
     * Replaced on every setChannels call. onEvent and onDestroy detach it.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null

    //当前选择节点   用于埋点事件
    private var currentNodeBody: NodeBody? = null

    // 区分是首页还是频道页面
    private var sourceFrom = ""

    /**
     * Built when the first channel-edit event arrives. Because it calls requireContext, it must
     * first be touched while the fragment is attached.
     */
    private val sortDialog by lazy { EditSortChannelPresenter(requireContext(), lifecycleScope) }
    /**
     * Kept as one instance so onEvent can remove exactly the listener that setChannels added,
     * which keeps it from being registered twice.
     */
    private val tabSelectedListener: TabSelectedListener by lazy { TabSelectedListener() }

    // 上一个频道名，用于频道切换上报
    private var lastNodeName = ""

    // 当前频道名
    private var currentNodeName = ""

    /**
     * Decides between HomeRequest and AllNodesRequest in onAttach.
     */
    private val isHomeChannel get() = sourceFrom == "HOME"

    /**
     * All setup here is skipped when binding is null, except updateTopBgHeight, which does its own
     * null check.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        binding?.let {

            setupImmersionBar()
            statusBarHeight = ImmersionBar.getStatusBarHeight(requireActivity())
            // A reported height of 0 or less falls back to the cached default, so the status bar
            // spacer never collapses to nothing.
            if (statusBarHeight <= 0) {
                statusBarHeight = DimensionCache.instance.defaultStatusBarHeight
            }
            it.statusBar.layoutParams.height = statusBarHeight

            blackAndWhiteMode = isBlackAndWhiteMode()
            // In this mode the top area gets the red gradient set. applyTopBackground repeats the
            // same colours whenever the toolbar is shown again.
            if (blackAndWhiteMode) {
                // 初始化渐变色
                val mGradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                        Color.parseColor("#FF2C0C"), Color.parseColor("#FF5734"), Color.parseColor("#FF6D49")
                    )
                )
                it.topBg.setImageDrawable(mGradientDrawable)

                it.shapeView.shapeDrawableBuilder.setGradientColors(intArrayOf(
                    Color.parseColor("#00FF5A37"), Color.parseColor("#FF5A37")
                )).apply()
                it.topBgBottom.setBackgroundColor(
                    ContextCompat.getColor(requireActivity(), R.color.home_top_bottom_red)
                )
            }

            it.ivSearch.setOnClickListener { v ->
                RouterUtils.openSearch()
                CdpAutoTrackHelper.trackViewOnClick(v)
            }

            it.ivAi.setOnClickListener { v ->
                if (AppPrefs.getWelcomeInfo()?.aiEnable == true) {
                    if (LoginChecker.isLoggedIn()) {
                        // An empty URL from the welcome info falls back to a fixed page.
                        var ai = AppPrefs.getWelcomeInfo()?.aiAskH5Url.orEmpty()
                        if (ai.isEmpty()) ai = "https://html5.news.example/questions/index"
                        RouterUtils.openWebPage(ai)
                    }
                } else {
                    ToastUtils.showTip("模块升级，敬请期待")
                }
                CdpAutoTrackHelper.trackViewOnClick(v)
            }

            it.ivLogo.setOnClickListener { v ->
                val epaper: String = AppPrefs.getWelcomeInfo()?.epaper.orEmpty()
                // With no epaper link configured, the tap is only tracked.
                if (epaper.isEmpty()) {
                    CdpAutoTrackHelper.trackViewOnClick(v)
                    return@setOnClickListener
                }
                val epaperAd = AdInfo()
                epaperAd.click = epaper
                // The epaper page opens with sharing set to "0", while the English page below uses
                // "1".
                epaperAd.supportShare = "0"
                RouterUtils.openAdPage(epaperAd, "", "45")
                CdpAutoTrackHelper.trackViewOnClick(v)
            }

            it.ivEnglish.setOnClickListener { v ->
                var enCyd = AppPrefs.getWelcomeInfo()?.cyolEnH5Url.orEmpty()
                if (enCyd.isEmpty()) {
                    enCyd = "https://en.news.example/"
                }
                val enCydAd = AdInfo()
                enCydAd.click = enCyd
                enCydAd.supportShare = "1"
                RouterUtils.openAdPage(enCydAd)
                CdpAutoTrackHelper.trackViewOnClick(v)
            }

            it.flMenu.setOnClickListener { v ->

                val tab = it.mTabLayout.getTabAt(it.mTabLayout.selectedTabPosition)
                // Reads the node from the selected tab's custom view. It falls back to 0L when no
                // tab is selected or the view is not a MenuHomeView. sourceFrom doubles as the
                // dialog's fragment tag.
                val nodeId = (tab?.customView as? MenuHomeView)?.nodeBody?.nodeId ?: 0L
                EditSortChannelDialog.create(nodeId).show(parentFragmentManager, sourceFrom)

                CdpAutoTrackHelper.trackViewOnClick(v)
            }

            adapter = HomeFragmentAdapter(Lists.newArrayList(), sourceFrom, childFragmentManager, lifecycle)
            it.mViewPager2.adapter = adapter
            it.mViewPager2.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            // 放大touch slop的区域
            it.mViewPager2.scaleTouchSlop(3)
            // Every page change lets MainActivity restyle its bottom bar.
            it.mViewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    (activity as? MainActivity)?.updateBottomBarBg()
                }
            })
        }

        // Runs after the binding block, so topBg is resized once llBar has been laid out.
        updateTopBgHeight()
    }

    /**
     * 获取顶部栏高度，未测量时在布局完成后回调
     */
    fun getHeaderHeight(callback: (Int) -> Unit) {
        // With a binding, a measured height above 0 is returned at once. Otherwise a one-shot
        // layout listener reports it later, so each call made before measurement adds its own
        // listener.
        binding?.llBar?.let { llBar ->
            val headerHeight = llBar.measuredHeight
            Logger.log("getHeaderHeight , headerHeight: $headerHeight")
            // A measured height of 0 or less waits for the next layout pass.
            if (headerHeight <= 0) {
                llBar.viewTreeObserver.addOnGlobalLayoutListener(HeaderHeightListener(callback, llBar))
                return
            }
            callback.invoke(headerHeight)
            return
        }
        Logger.log("getHeaderHeight , headerHeight: -1")
        // Without a binding, the callback still runs, with 0.
        callback.invoke(0)
    }

    // 当前页是可见的网页且可以后退
    fun isWebCanGoBack(): Boolean {
        // Maps the pager's current item to a node and then to its cached fragment. It returns
        // false when any step is missing, or when the page is not an InnerWebFragment, is not
        // visible or cannot go back.
        val binding = binding ?: return false
        val node = adapter?.getNodeAt(binding.mViewPager2.currentItem) ?: return false
        val fragment = adapter?.getCachedFragment(node) as? InnerWebFragment
        return fragment != null && fragment.isVisible && fragment.canGoBack
    }

    // 当前页为网页时后退
    fun webGoBack() {
        // Follows the same lookup as isWebCanGoBack and does nothing unless the current page is an
        // InnerWebFragment.
        val binding = binding ?: return
        val node = adapter?.getNodeAt(binding.mViewPager2.currentItem) ?: return
        (adapter?.getCachedFragment(node) as? InnerWebFragment)?.goBackIfPossible()
    }

    // 当前页是否为正在显示的视频页
    fun isVideoPageShowing(): Boolean {
        // Also requires this fragment to be resumed, not only the child to be visible.
        val binding = binding ?: return false
        val node = adapter?.getNodeAt(binding.mViewPager2.currentItem) ?: return false
        val fragment = adapter?.getCachedFragment(node) as? HomeVideoFragment
        return fragment != null && isResumed && fragment.isVisible
    }

    /**
     * Applies light status bar text. onHiddenChanged applies it again whenever the fragment is
     * shown.
     */
    private fun setupImmersionBar() {
        with(ImmersionBar.with(this, false)) {
            statusBarDarkFont(false)
            init()
        }
    }

    /**
     * Forwards the key to the selected tab's cached fragment when that fragment is KeyRefreshable.
     * The lookup uses the tab position, not the pager item, and stops if no node exists there.
     */
    override fun refreshWithKey(param: String) {
        Logger.log(param)
        binding?.let {
            val pos = it.mTabLayout.selectedTabPosition
            val node = adapter?.getNodeAt(pos) ?: return
            val fragment = adapter!!.getCachedFragment(node)
            if (null != fragment && fragment is KeyRefreshable) {
                fragment.refreshWithKey(param)
            }
        }
    }

    /**
     * 设置频道列表并选中指定位置
     */
    private fun setChannels(list: ArrayList<NodeBody>, current: Int) {
        val binding = binding ?: return
        Logger.log("args:" + list.size)
        // Old tabs are removed before the mediator is rebuilt, so tabs never pile up across
        // reloads.
        if (binding.mTabLayout.tabCount > 0) {
            binding.mTabLayout.removeAllTabs()
        }
        // The offscreen limit is clamped to 3..5. For example, 2 channels gives 3, 4 gives 4 and 9
        // gives 5.
        val offPage = list.size.coerceAtLeast(3).coerceAtMost(5)
        binding.mViewPager2.offscreenPageLimit = offPage

        // The adapter update and tab binding are posted to the main looper, so they run after the
        // current message finishes. The list and current are captured by the closure.
        Handler(Looper.getMainLooper()).post {

            adapter?.updateNodes(list)

            tabLayoutMediator = TabLayoutMediator(
                binding.mTabLayout, binding.mViewPager2
            ) { tab, position ->
                val menuView = tab.customView as MenuHomeView? ?: MenuHomeView(requireContext())
                // An existing tab view is reused or a new one is made. It receives the skin flag
                // and its position, and only the tab at current starts out selected.
                menuView.skinModeRed = blackAndWhiteMode
                menuView.javaPosition = position
                menuView.selected = (current == position)
                // The mediator counts positions from the adapter, so this list must be the same
                // one passed to updateNodes.
                menuView.nodeBody = list[position]

                // Refreshing a tab refreshes that node's cached fragment with an empty key.
                menuView.onRefreshMethod = { _, tabBody ->
                    tabBody?.let {
                        with(adapter?.getCachedFragment(it)) {
                            if (null != this && this is KeyRefreshable) {
                                refreshWithKey("")
                            }
                        }
                    }
                }

                // Selecting through TabLayout makes TabSelectedListener run, which updates the
                // toolbar and the channel names.
                menuView.onCheckedMethod = { _, tabPosition: Int, _ ->
                    binding.mTabLayout.selectTab(binding.mTabLayout.getTabAt(tabPosition))
                }

                tab.customView = menuView
            }
            tabLayoutMediator?.attach()
            // The listener is added after attach. onEvent removes it before the next setChannels
            // call.
            binding.mTabLayout.addOnTabSelectedListener(tabSelectedListener)
            // 延迟选中指定tab
            binding.mTabLayout.postDelayed({
                binding.mTabLayout.selectTab(binding.mTabLayout.getTabAt(current))
            }, 300)

            // 记录当前选中节点
            currentNodeBody = adapter?.getNodeAt(current)
            // currentNodeBody is set right away, so reports have a name before the delayed
            // selection. A null name becomes "".
            currentNodeBody?.let {
                currentNodeName = it.name ?: ""
            }
        }


    }

    override fun getGenericClass(): Class<FragmentHomeBinding> = FragmentHomeBinding::class.java

    override fun getLayoutResId(): Int = R.layout.fragment_home

    /**
     * A successful load always starts on the first channel. A failure shows the error message as a
     * toast.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        dataSource?.loadNodes(
            {
                setChannels(it, 0)
            }, {
                ToastUtils.showError(it.message)
            })
    }

    /**
     * Only the transition to shown re-applies the status bar and schedules the main-tab report.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setupImmersionBar()
            reportMainTabDelayed()
        }
    }

    // 延迟触发主Tab上报
    private fun reportMainTabDelayed() {
        // The check is posted so it runs after pending layout. The report fires only if the
        // fragment is still visible and not hidden at that moment.
        binding?.root?.post {
            if (isVisible && !isHidden) {
                (activity as? MainActivity)?.startMainTabReport()
            }
        }
    }

    /**
     * sourceFrom is read here, before initView uses it. A blank value throws IllegalStateException
     * through error().
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        sourceFrom = arguments?.getString("key_from") ?: ""
        if (sourceFrom.isBlank()) error("source is empty , run failed, source:$sourceFrom")

        dataSource = if (isHomeChannel) {
            HomeRequest(sourceFrom, context, lifecycle, lifecycleScope)
        } else {
            AllNodesRequest(sourceFrom, context, lifecycle, lifecycleScope)
        }

        // The registration check keeps a repeated attach from registering twice. onDetach
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /**
     * Detaching unbinds the tabs from the pager before the fragment is destroyed.
     */
    override fun onDestroy() {
        tabLayoutMediator?.detach()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // The adapter lets go of its cached child fragments before the view goes away.
        adapter?.destroyFragments()
        super.onDestroyView()
    }

    override fun onDetach() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDetach()
    }

    /**
     * 跳转到指定节点，子节点则先切换到父栏目再选中子栏目
     * @param body NodeBody
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun navNodePage(body: NodeBody?) {
        // A null body or a missing adapter is ignored. The lookup is posted to the pager so it
        // runs after pending layout.
        if (body != null && adapter != null) {
            binding?.let { binding ->
                binding.mViewPager2.post {
                    val position = adapter!!.getPositionOfNode(body.nodeId)
                    if (position == -1) {
                        // For a node not among the top-level channels, this returns the parent
                        // node, the parent's position and the child node.
                        val res = adapter!!.findParentAndChild(body.nodeId)
                        val parent = res.first
                        val parentPosition = res.second
                        val child = res.third

                        // An id found nowhere leaves the pager unchanged.
                        if (parent != null && parentPosition != -1 && child != null) {
                            binding.mViewPager2.setCurrentItem(parentPosition, false)
                            // Waits 50 ms after switching pages without animation, then asks the
                            // parent page to select the child if it is a HasChildNodeFragment.
                            ThreadUtils.postDelayed(this, 50) {
                                (adapter?.getCachedFragment(parent) as? HasChildNodeFragment)?.selectNode(child)
                            }
                        }
                    } else {
                        // A top-level channel is shown directly, without page animation.
                        binding.mViewPager2.setCurrentItem(position, false)
                    }
                }
            }
        }
    }


    /**
     * 频道编辑后重新加载频道列表
     * @param event RefreshChannelEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RefreshChannelEvent) {
        // Loads the edited node list with the IO dispatcher and blocks the calling thread until
        // the list arrives.
        val mList = runBlocking(lifecycleScope.coroutineContext + Dispatchers.IO) {
            async {
                Lists.newArrayList(sortDialog.loadNodeBodies(true))
            }.await()
        }

        // An empty result keeps the current tabs untouched.
        if (mList.isEmpty()) return

        // Unbinding and removing the listener lets setChannels rebuild both without a duplicate
        // listener.
        tabLayoutMediator?.detach()

        binding?.mTabLayout?.removeOnTabSelectedListener(tabSelectedListener)

        // 定位到事件指定的栏目，找不到则选中首个栏目
        val id = event.nodeId
        // For example, if the event's id sits at index 2, tab 2 is selected. A missing id selects
        // tab 0.
        val target = mList.indexOfFirst { it.nodeId == id }

        setChannels(mList, if (target != -1) target else 0)
    }

    override fun onPause() {
        super.onPause()
        // Pauses focus on this fragment's videos. onResume gives it back.
        VideoUtils.unfocusFragmentVideos(this)
    }

    override fun onResume() {
        super.onResume()
        VideoUtils.focusFragmentVideos(this)
        // onResume gives focus back to the videos and also schedules the main-tab report.
        reportMainTabDelayed()
    }

    override fun onStop() {
        super.onStop()
        // Copies the current name into lastNodeName, so the next report compares against the
        // channel shown when the screen was left.
        rememberCurrentName()
    }

    private fun rememberCurrentName() {
        lastNodeName = currentNodeName
    }

    // 上报频道切换
    fun reportChannelSwitch() {
        // Skips the report when the page is ignored or both names are empty. Equal names send "是",
        // otherwise "否". For example, last "A" and current "B" send "否" in both events.
        if (ReportConfig.isIgnoredPage("HomePage")) return
        if (lastNodeName.isEmpty() && currentNodeName.isEmpty()) return
        val same = if (lastNodeName == currentNodeName) "是" else "否"
        AnalyticsHelper.trackChannelImp(lastNodeName, currentNodeName, same, "首页")
        AnalyticsHelper.trackChannelSwitch(lastNodeName, currentNodeName, same, "首页")
    }

    /**
     * A negative translation means the bar is already hidden, so nothing restarts.
     */
    private fun hideToolbar() {
        val binding = binding ?: return
        if (binding.llBar.translationY < 0f) return

        // 取消正在进行的显示动画
        showAnimator?.cancel()

        if (null == hideAnimator) {
            // The animator keeps the search row height read when it was first built. It slides
            // llBar from 0 to -h over 500 ms and fades the row with the same fraction. For
            // example, at -h/2 the alpha is 0.5, clamped to 0..1.
            val h = binding.toolbarSearchLayout.height
            hideAnimator = ValueAnimator.ofFloat(0f, -h.toFloat()).apply {
                addUpdateListener {
                    val value = it.animatedValue as Float
                    binding.llBar.translationY = value
                    var alpha = 1 - Math.abs(value) / h
                    if (alpha < 0) alpha = 0f
                    if (alpha > 1) alpha = 1f
                    binding.toolbarSearchLayout.alpha = alpha
                }
                duration = 500L
            }
        }

        // The transparent background is applied before the slide starts.
        applyTopBackground(true)

        hideAnimator?.start()
    }

    private fun showToolbar() {
        val binding = binding ?: return

        // Only an exact 0 counts as fully shown. Any other offset plays the show animation.
        if (binding.llBar.translationY == 0f) {
            return
        }

        hideAnimator?.cancel()
        if (null == showAnimator) {
            val h = binding.toolbarSearchLayout.height
            // This is the reverse of the hide animation, from -h back to 0, using the same alpha
            // formula.
            showAnimator = ValueAnimator.ofFloat(-h.toFloat(), 0f).apply {
                addUpdateListener {
                    val value = it.animatedValue as Float
                    binding.llBar.translationY = value
                    var alpha = 1 - Math.abs(value) / h
                    if (alpha < 0) alpha = 0f
                    if (alpha > 1) alpha = 1f
                    binding.toolbarSearchLayout.alpha = alpha
                }
                duration = 500L
            }
        }
        applyTopBackground()
        showAnimator?.start()
    }

    /**
     * true makes every top layer transparent and uses the collapsed bottom colour. false restores
     * either the red set or the default drawable, depending on blackAndWhiteMode.
     */
    fun applyTopBackground(isHide: Boolean = false) {
        if (isHide) {
            val mGradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                    Color.parseColor("#00000000"),
                    Color.parseColor("#00000000"),
                    Color.parseColor("#00000000"),
                )
            )
            binding?.topBg?.setImageDrawable(mGradientDrawable)
            binding?.shapeView?.shapeDrawableBuilder?.setGradientColors(intArrayOf(
                Color.parseColor("#00000000"), Color.parseColor("#00000000")
            ))?.apply()
            binding?.topBgBottom?.setBackgroundColor(
                ContextCompat.getColor(requireActivity(), R.color.home_top_bottom_collapsed)
            )
        } else {
            if (blackAndWhiteMode) {
                val mGradientDrawable = GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                        Color.parseColor("#FF2C0C"), Color.parseColor("#FF5734"), Color.parseColor("#FF6D49")
                    )
                )
                binding?.topBg?.setImageDrawable(mGradientDrawable)
                binding?.shapeView?.shapeDrawableBuilder?.setGradientColors(intArrayOf(
                    Color.parseColor("#00FF5A37"), Color.parseColor("#FF5A37")
                ))?.apply()
                binding?.topBgBottom?.setBackgroundColor(
                    ContextCompat.getColor(requireActivity(), R.color.home_top_bottom_red)
                )
            } else {
                binding?.topBg?.setBackgroundResource(R.drawable.bg_home_top)
                binding?.shapeView?.shapeDrawableBuilder?.setGradientColors(intArrayOf(
                    Color.parseColor("#00002790"), Color.parseColor("#FF002790"), Color.parseColor("#FF002790")
                ))?.apply()
                binding?.topBgBottom?.setBackgroundResource(R.drawable.bg_home_top)
            }
        }
    }

    private fun isBlackAndWhiteMode(): Boolean {
        // Returns true only when the welcome info holds 1. Missing info counts as 0.
        return (AppPrefs.getWelcomeInfo()?.blackAndWhiteMode ?: 0) == 1
    }

    // 设置topBgBottom显示或隐藏
    fun setTopBgBottomVisible(isVisible: Boolean) {
        // GONE is used rather than INVISIBLE, so the view takes no space while hidden.
        binding?.topBgBottom?.visibility = when (isVisible) {
            true -> View.VISIBLE
            else -> View.GONE
        }
    }

    // 更新顶部背景高度
    private fun updateTopBgHeight() {
        binding?.let { binding ->
            binding.llBar.post {
                // The height is read in a post, after llBar has been laid out. A negative value
                // falls back to the cached header height plus the status bar height.
                var height = binding.llBar.height
                if (height < 0) {
                    height = DimensionCache.instance.homeHeaderHeight + statusBarHeight
                }

                val layoutParams: ViewGroup.LayoutParams = binding.topBg.layoutParams
                layoutParams.height = height
                binding.topBg.layoutParams = layoutParams
            }
        }
    }


    /**
     * On each selection, topBgBottom is hidden and the tab view is marked selected. nodeType 9
     * hides the toolbar and any other type shows it, then the channel names roll forward.
     */
    private inner class TabSelectedListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            setTopBgBottomVisible(false)

            (tab?.customView as? MenuHomeView)?.selected = true
            if (tab == null) return
            val nodeBody: NodeBody? = adapter?.getNodeAt(tab.position)
            if (nodeBody?.nodeType == 9) {
                hideToolbar()
            } else {
                showToolbar()
            }

            // The previous name comes from currentNodeBody, so it reflects the last selected node,
            // not lastNodeName.
            lastNodeName = currentNodeBody?.name ?: ""
            currentNodeName = nodeBody?.name ?: ""
            currentNodeBody = nodeBody
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            (tab?.customView as? MenuHomeView)?.selected = false
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
        }
    }

    /**
     * Reports llBar's height after the next global layout and then removes itself, so each
     * callback fires once.
     */
    private class HeaderHeightListener(
        private val callback: (h: Int) -> Unit, private val layout: LinearLayout
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            callback.invoke(layout.height)
            Logger.log("getHeaderHeight , headerHeight: ${layout.height}")
            layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }
}
