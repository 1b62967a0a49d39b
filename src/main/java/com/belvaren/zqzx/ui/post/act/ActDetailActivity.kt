/*
 * Shows an activity's detail page. It reads a content id from the intent and asks the controller
 * for the detail, while the state view switches between loading, content and error. On success,
 * the detail fills the cover, deadline and attend button, and its node list goes to the pager
 * adapter. A TabLayoutMediator mirrors each page as a custom tab. Tab listeners open the link of
 * type-4 nodes, and the app bar offset listener restyles the toolbar at half the scroll range.
 * newsDetail is state shared by the share, title and attend handlers, which do nothing useful
 * until a load succeeds.
 */
package com.belvaren.zqzx.ui.post.act

import android.graphics.Color
import android.os.Bundle

import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.bribetec.stateswitchlayout.StateSwitchLayout
import crash.LoginChecker

import cn.bratetia.http.exception.ApiException

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.common.collect.Lists
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseCompatActivity
import com.belvaren.zqzx.body.ActNodeDetailBody
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.databinding.ActivityActDetailBinding
import com.belvaren.zqzx.share.helper.NewsDetailsShareHelper
import com.belvaren.zqzx.ui.main.widget.CommonTabView
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

import app.lifecycle.ToastUtils

import app.constants.RouterUtils

import app.image.ImageLoader

import app.imageloader.ImageRequest

import app.device.DisplayUtils

import app.ext.setupStateListeners
import app.ext.showErrorState

import app.ui2.ThreadUtils
import app.ui2.scaleTouchSlop

import kotlin.math.abs

/**
 * 活动详情.
 */
class ActDetailActivity : BaseCompatActivity<ActivityActDetailBinding>() {

    val controller: ActDetailController by lazy {
        ActDetailController(lifecycle = lifecycle)
    }

    private val shareHelper: NewsDetailsShareHelper by lazy {
        NewsDetailsShareHelper()
    }

    private lateinit var mPagerAdapter: ActPagerAdapter

    private var paddingPx: Int = 0

    private var contId: Long = 0L

    /**
     * Null until onDetailLoaded runs, and it is never cleared afterwards, so a retry keeps the
     * previous detail until the new one arrives.
     */
    private var newsDetail: NewsDetailBody? = null

    override fun getGenericClass(): Class<ActivityActDetailBinding> {
        return ActivityActDetailBinding::class.java
    }

    override fun getLayoutResId(): Int = R.layout.a

    override fun onAfterCreated(savedInstanceState: Bundle?) {
        super.onAfterCreated(savedInstanceState)
        // A missing extra leaves contId at 0, and that value is still sent in the request.
        contId = intent.getLongExtra("key_cont_id", 0L)
        paddingPx = DisplayUtils.dpToPx(80f, this)
        // initView must run before initData, because it creates the lateinit mPagerAdapter that
        // onDetailLoaded writes into.
        initView()
        initData()
    }

    private fun initData() {
        // The standalone back button is shown during loading and error and hidden again in
        // onDetailLoaded.
        binding?.ivTopBack?.isVisible = true
        binding?.stateView?.switchState(StateSwitchLayout.STATE_LOADING)
        // The result arrives in onDetailLoaded or onDetailError. This method is also the retry
        // action wired to the state view.
        controller.requestDetail(contId, ::onDetailLoaded, ::onDetailError)
    }

    private fun initView() {
        binding?.let { binds ->
            val bar = ImmersionBar.with(this, false)
            bar.statusBarDarkFont(true)
            bar.titleBar(binds.vStatus)
            bar.init()

            // Sharing needs both a loaded detail and its shareInfo; otherwise the click is
            // ignored.
            binds.toolbar.onMoreClick = onMoreClick@{
                val data = newsDetail ?: return@onMoreClick
                val shareInfo = data.shareInfo ?: return@onMoreClick
                shareHelper.share(newsDetail?.contId, shareInfo, supportFragmentManager)
            }
            binds.ivTopBack.setOnClickListener {
                finish()
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            binds.toolbar.onNavigationClick = { finish() }

            binds.stateView.setupStateListeners({ initData() })

            // The adapter starts with no pages; they appear only when replaceNodes runs after a
            // successful load.
            val nodeBodies = Lists.newArrayList<ActNodeDetailBody>()
            mPagerAdapter = ActPagerAdapter(nodeBodies, supportFragmentManager, lifecycle)
            binds.viewPager2.adapter = mPagerAdapter

            binds.viewPager2.scaleTouchSlop(4)

            TabLayoutMediator(binds.tabLayout, binds.viewPager2) { tab, position ->
                val node = mPagerAdapter.getNode(position)
                // Reuses the tab's existing CommonTabView if it has one, and otherwise creates a
                // new one.
                val commonTab = (tab.customView as CommonTabView?) ?: CommonTabView(this)
                commonTab.nodeBody = node
                commonTab.javaPosition = position
                // Only the first tab starts marked as selected; afterwards the tab-selected
                // listener below moves the flag.
                commonTab.selected = position == 0
                commonTab.onRefreshMethod = { _, _ -> }
                // Checking a tab view selects the tab at the given index, and the mediator turns
                // that into a page change.
                commonTab.onCheckedMethod = { _, index, _ ->
                    binds.tabLayout.selectTab(binds.tabLayout.getTabAt(index))
                }

                tab.customView = commonTab
            }.attach()

            binds.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(tab: TabLayout.Tab) {
                    val node = mPagerAdapter.getNode(tab.position)
                    // Reselecting a type-4 tab opens its link again, because onTabSelected does
                    // not fire on reselection.
                    if (node.type == 4) {
                        RouterUtils.openAdClick(node.link)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    (tab?.customView as? CommonTabView)?.selected = false
                }

                override fun onTabSelected(tab: TabLayout.Tab) {
                    val node = mPagerAdapter.getNode(tab.position)
                    // A type-4 node is treated as a link rather than a page: its link opens, and
                    // 200 ms later the pager returns to page 0. Selecting page 0 then clears this
                    // tab's selected flag through onTabUnselected.
                    if (node.type == 4) {
                        RouterUtils.openAdClick(node.link)
                        ThreadUtils.postDelayed(this, 200L) { binds.viewPager2.currentItem = 0 }
                    }
                    val commonTab = tab.customView as? CommonTabView
                    commonTab?.selected = true
                }
            })

            binds.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, vOffset ->
                val bindings = binding ?: return@OnOffsetChangedListener
                // For example, with totalScrollRange 400, offsets 0 to -199 keep the transparent
                // toolbar with no title, and from -200 on it shows the detail name on the j1
                // background.
                if (abs(vOffset) < appBarLayout.totalScrollRange / 2f) {
                    bindings.toolbar.navigationIcon = R.drawable.Da
                    bindings.toolbar.moreIcon = R.drawable.zc
                    bindings.toolbar.setTitle("")
                    bindings.toolbar.setBackgroundColor(Color.TRANSPARENT)
                } else {
                    bindings.toolbar.navigationIcon = R.drawable.Ca
                    bindings.toolbar.moreIcon = R.drawable.wc
                    bindings.toolbar.setTitle(newsDetail?.name)
                    bindings.toolbar.setBackgroundResource(R.color.j1)
                }
            })

            binds.tvAttend.setOnClickListener {
                // An expired activity only shows a toast. Otherwise the link opens only when a
                // user is logged in and the detail has a link, and nothing else happens in the
                // other cases. The click is tracked on every path.
                if (newsDetail?.isExpire == true) {
                    ToastUtils.show("活动已过期")
                    CdpAutoTrackHelper.trackViewOnClick(it)
                    return@setOnClickListener
                }
                newsDetail?.link?.let {
                    if (LoginChecker.isLoggedIn())
                        RouterUtils.openAdClick(it)
                }
                CdpAutoTrackHelper.trackViewOnClick(it)

            }
        }
    }

    /**
     * 详情请求成功.
     */
    private fun onDetailLoaded(detail: NewsDetailBody) {
        newsDetail = detail
        binding?.ivTopBack?.isGone = true
        binding?.stateView?.switchState(StateSwitchLayout.STATE_CONTENT)
        // 显示界面
        bindNewsDetail(detail)
        // A null node list leaves the pages the adapter already had unchanged.
        detail.activityNodeDetailList?.let {
            mPagerAdapter.replaceNodes(it)
        }
    }

    /**
     * 详情请求失败.
     */
    private fun onDetailError(e: ApiException) {
        binding?.stateView?.showErrorState(2, e)
    }

    fun bindNewsDetail(detail: NewsDetailBody) {
        binding?.let {
            ImageLoader.getInstance().displayImage(
                detail.coverPic,
                it.ivCover, ImageRequest()
                    .setDot9Png(true)
                    .setHidden(true)
                    .setForceShow(true)
                    .setErrorResId(R.drawable.Xb)
                    .setFallbackResId(R.drawable.ri)
                    .setPlaceholderResId(R.drawable.li)
            )
            it.tvDeadlineTime.text = detail.expireTime
            it.tvDeadlineText.text = getString(R.string.I2)
            //按钮状态
            if (detail.isExpire) {
                // Expired activities are dimmed to half opacity but stay clickable; the click
                // handler checks isExpire itself.
                it.tvAttend.alpha = 0.5F
            } else {
                it.tvAttend.alpha = 1F
            }
            it.tvAttend.text = detail.activityNodeText

            // activityType 3 hides the whole bottom container, along with the attend button inside
            // it.
            val isSign = detail.activityType == 3
            it.llBottomContainer.isGone = isSign
        }
    }

}
