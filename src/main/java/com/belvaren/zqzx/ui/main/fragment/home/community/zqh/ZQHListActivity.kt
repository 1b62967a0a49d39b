/*
 * Shows a category browser: a vertical list of categories on the left, with a ViewPager2 on the
 * right holding one page per category. Categories come from UserListLoader. A successful load
 * fills both adapters from the same list, so a left-list position is also the index of its page.
 * The intent's contId picks the page that starts selected. The pager cannot be swiped, so pages
 * change only through left-list taps and that first selection.
 */
package com.belvaren.zqzx.ui.main.fragment.home.community.zqh

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.google.common.collect.Lists
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseCompatActivity
import com.belvaren.zqzx.body.ZQHTabCategoryBody
import com.belvaren.zqzx.databinding.ActivityZhqListBinding
import com.belvaren.zqzx.lib.network.NetUtils
import com.belvaren.zqzx.ui.main.fragment.home.community.zqh.adapter.ZQHLeftAdapter
import com.belvaren.zqzx.ui.main.fragment.home.community.zqh.adapter.ZQHRightPageAdapter
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.repo.UserListLoader
import app.ui2.ThreadUtils

/**
 * ZQH 分类列表：左侧分类列表，右侧 ViewPager2 按分类分页展示。
 *
 * 通过 intent 中的 contId 决定左侧列表选中项和右侧 ViewPager 初始页。
 */
class ZQHListActivity : BaseCompatActivity<ActivityZhqListBinding>() {

    private val presenter by lazy { UserListLoader() }

    // 未匹配到 contId 时默认选中的分类（index=0）
    private var defaultTab: ZQHTabCategoryBody? = null

    // intent 携带的初始 contId，进入时选中对应 category
    private var contId: Long? = null

    val leftAdapter: ZQHLeftAdapter by lazy {
        // A tapped left position is passed to setCurrentItem without animation. This works only
        // because both adapters receive the same categories list in the same order.
        ZQHLeftAdapter { position ->
            binding?.viewPager2?.setCurrentItem(position, false)
        }
    }

    val rightAdapter: ZQHRightPageAdapter by lazy {
        // The right adapter starts with an empty list and receives the categories in
        // loadCategories.
        ZQHRightPageAdapter(
            Lists.newArrayList(),
            supportFragmentManager,
            lifecycle
        )
    }

    override fun getGenericClass() = ActivityZhqListBinding::class.java

    override fun getLayoutResId(): Int = R.layout.U

    override fun onAfterCreated(savedInstanceState: Bundle?) {
        super.onAfterCreated(savedInstanceState)
        // A missing extra yields 0L, so contId is never null after this point and selects a
        // category only if one has id 0.
        contId = intent.getLongExtra("key_cont_id", 0L)
        ImmersionBar.with(this, false).apply {
            statusBarDarkFont(true)
            init()
        }
        binding?.apply {
            ivBack.setOnClickListener {
                finish()
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            rootSwitchLayout.setErrorClickListener {
                loadCategories()
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            rootSwitchLayout.setSvrMsgClickListener {
                loadCategories()
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            rootSwitchLayout.setEmptyClickListener {
                loadCategories()
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            leftRecyclerView.layoutManager = LinearLayoutManager(this@ZQHListActivity)
            leftRecyclerView.adapter = leftAdapter
            leftRecyclerView.isNestedScrollingEnabled = false
            // User swiping is turned off, so only the left list and the delayed initial selection
            // move the vertical pager.
            viewPager2.orientation = ViewPager2.ORIENTATION_VERTICAL
            viewPager2.adapter = rightAdapter
            viewPager2.isUserInputEnabled = false
            // The categories are loaded only after both adapters are attached.
            loadCategories()
        }
    }

    /**
     * 加载分类列表。
     *
     * 数据全部委托给 [UserListLoader]，本 Activity 只负责 UI 状态切换、左右列表同步、
     * 默认 contId 选中。
     */
    fun loadCategories() {
        binding?.let { binding ->
            if (!binding.rootSwitchLayout.isShowingLoading() && leftAdapter.isEmpty()) {
                binding.rootSwitchLayout.showLoading()
            }
            presenter.loadCategories(
                onSuccess@{ categories ->
                    if (categories.isEmpty()) {
                        binding.rootSwitchLayout.showEmpty()
                        return@onSuccess
                    }
                    // 标识选中的，优先按 contId 定位，否则取 index=0
                    val selectIndex = run {
                        var matched: ZQHTabCategoryBody? = null
                        var matchedPosition = 0
                        // Every category whose id equals contId is marked selected, and the last
                        // match gives the position. For example, with contId 7 and ids [3, 7, 9],
                        // the position is 1. With no match, the first category is marked, kept as
                        // defaultTab, and the position is 0.
                        categories.forEachIndexed { index, body ->
                            if (body.categoryId == contId) {
                                body.isSelect = true
                                matched = body
                                matchedPosition = index
                            }
                        }
                        if (matched == null) {
                            matchedPosition = 0
                            defaultTab = categories[0].apply { isSelect = true }
                        }
                        matchedPosition
                    }
                    leftAdapter.setTabs(categories)
                    // The right pages and the selected page are set only when the screen switches
                    // into content. A load that succeeds while content is already showing updates
                    // only the left list.
                    if (!leftAdapter.isEmpty() && !binding.rootSwitchLayout.isShowingContent()) {
                        binding.rootSwitchLayout.showContent()
                        // 先建好所有 Fragment，再恢复选中页
                        binding.viewPager2.offscreenPageLimit = categories.size
                        rightAdapter.setTabs(categories)
                        // The jump to selectIndex is posted with a 100 ms delay after the right
                        // adapter receives its tabs.
                        ThreadUtils.postDelayed(this@ZQHListActivity, 100L) {
                            binding.viewPager2.setCurrentItem(selectIndex, false)
                        }
                    } else if (leftAdapter.isEmpty() && !binding.rootSwitchLayout.isShowingEmpty()) {
                        binding.rootSwitchLayout.showEmpty()
                    }
                },
                {
                    // The error page is used only while the left list is empty. With a connection
                    // the server-message page is shown, and without one the network error page is
                    // shown.
                    if (leftAdapter.isEmpty() && !binding.rootSwitchLayout.isShowingError()) {
                        if (NetUtils.isConnected()) {
                            binding.rootSwitchLayout.showSvrMsg()
                        } else {
                            binding.rootSwitchLayout.showError()
                        }
                    }
                }
            )
        }
    }

}
