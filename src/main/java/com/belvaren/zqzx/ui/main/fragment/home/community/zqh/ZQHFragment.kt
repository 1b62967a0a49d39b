/*
 * Hosts a community tab with a vertical top card list above a two-column grid, offering two sort
 * choices, pull-to-refresh and load-more. Every user action goes through loadData, which passes
 * the refresh flag and the current sortType to ZQHPresenter. The presenter answers with either
 * onDataLoaded or onDataError. A reset load replaces both lists, while a later page only appends
 * to the grid. switchLayout moves among its loading, content, empty, error and server-message
 * states, depending on whether the grid adapter holds items. After a resume or a hidden change,
 * the fragment asks a parent CommunityFragment to report a page view.
 */
package com.belvaren.zqzx.ui.main.fragment.home.community.zqh

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bratetia.android.fragment.LazyXCompatFragment
import cn.bratetia.http.exception.ApiException
import cn.daltefen.paper.widget.refresh.ClassicsHeaderLayout
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.CommonTabBody
import com.belvaren.zqzx.databinding.FragmentZqhBinding
import com.belvaren.zqzx.lib.network.NetUtils
import com.belvaren.zqzx.ui.main.fragment.home.adapter.NewsCardAdapter
import com.belvaren.zqzx.ui.main.fragment.home.community.CommunityFragment
import com.belvaren.zqzx.ui.main.fragment.home.community.zqh.adapter.ZQHAdapter
import com.belvaren.zqzx.util.BundleUtils
import com.belvaren.zqzx.util.DimensionCache
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import com.belvaren.zqzx.util.ViewStateUtils
import refresh.KeyRefreshable
import app.ui.ViewHelper

/**
 * ZQH tab：顶部 topList 列表 + 两列网格内容列表。
 *
 * - 精选/最新切换、下拉刷新、上拉加载更多、顶部 Tab 点击回顶
 * - 加载/空/错误状态切换
 *
 * 数据由 {@link ZQHPresenter} 加载，本 fragment 只负责按钮交互、刷新切换和 UI 绑定。
 */
class ZQHFragment : LazyXCompatFragment<FragmentZqhBinding>(), KeyRefreshable {

    companion object {
        /**
         * The tab is stored under "key_node_object", the same key initView reads it back from.
         */
        fun newInstance(tab: CommonTabBody) = ZQHFragment().apply {
            arguments = bundleOf("key_node_object" to tab)
        }

        private fun notifyParentVisible(fragment: ZQHFragment) {
            // A report is made only when the fragment is visible, not hidden and resumed, and only
            // if its parent is a CommunityFragment.
            if (!fragment.isVisible || fragment.isHidden || !fragment.isResumed) return
            val parent = fragment.parentFragment
            (parent as? CommunityFragment)?.reportPageView()
        }
    }

    private var tabBody: CommonTabBody? = null
    /**
     * 1 selects the tvSelected sort and 2 selects tvLatest; updateTabStyle treats any value other
     * than 1 like 2.
     */
    private var sortType: Int = 1

    val presenter by lazy { ZQHPresenter(lifecycle) }

    // 顶部 topList 列表（NewsCardAdapter），只在刷新时更新
    private val newsAdapter by lazy { NewsCardAdapter("COMMUNITY_ZQH", lifecycleScope) }

    /**
     * The grid adapter's emptiness drives every switchLayout decision in loadData, onDataLoaded
     * and onDataError.
     */
    private val zqhAdapter by lazy {
        ZQHAdapter("COMMUNITY_ZQH")
    }

    override fun getGenericClass() = FragmentZqhBinding::class.java

    override fun getLayoutResId(): Int = R.layout.V2

    override fun initView(view: View, savedInstanceState: Bundle?) {
        tabBody = BundleUtils.getParcelableCompat(
            arguments,
            "key_node_object",
            CommonTabBody::class.java
        )
        getBinding()?.apply {
            tvSelected.setOnClickListener {
                // The loading view is shown before the request, so loadData's own showLoading
                // check is skipped. The tab highlight changes only once onDataLoaded calls
                // updateTabStyle.
                switchLayout.showLoading()
                sortType = 1
                loadData(true)
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            tvLatest.setOnClickListener {
                switchLayout.showLoading()
                sortType = 2
                loadData(true)
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            // The error, server-message and empty views all retry with a reset load using the
            // current sortType.
            switchLayout.setErrorClickListener {
                this@ZQHFragment.loadData(true)
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            switchLayout.setSvrMsgClickListener {
                this@ZQHFragment.loadData(true)
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            switchLayout.setEmptyClickListener {
                this@ZQHFragment.loadData(true)
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            refreshLayout.setOnRefreshListener { this@ZQHFragment.loadData(true) }
            // Load-more requests the next page with refresh=false, so the results are appended to
            // the grid.
            refreshLayout.setOnLoadMoreListener { this@ZQHFragment.loadData(false) }
            refreshLayout.setRefreshHeader(
                ClassicsHeaderLayout(requireActivity()).apply {
                    setDrawableProgressRes(R.drawable.Wj)
                    setTextColorRes(R.color.a2)
                }
            )
            topRecyclerView.layoutManager = LinearLayoutManager(this@ZQHFragment.context)
            topRecyclerView.adapter = newsAdapter
            ViewHelper.setRoundedOutline(
                refreshLayout,
                DimensionCache.instance.dp16
            )
            ViewHelper.setRoundedOutline(
                llContainer,
                DimensionCache.instance.dp16
            )
            val gridManager = GridLayoutManager(root.context, 2)
            gridManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // The footer fills both columns. For example, with four items the footer at
                    // position 4 takes a whole row, and items 0 and 1 share the first row.
                    return if (zqhAdapter.isFooterAt(position)) 2 else 1
                }
            }
            recyclerView.layoutManager = gridManager
            recyclerView.adapter = zqhAdapter

            updateTabStyle()
        }
    }

    private fun loadData(refresh: Boolean) {
        getBinding()?.let {
            // The full-screen loader appears only when the grid is empty. A refresh over existing
            // content relies on the refresh header instead.
            if (!it.switchLayout.isShowingLoading() && zqhAdapter.isEmpty()) {
                it.switchLayout.showLoading()
            }
        }
        presenter.loadData(
            refresh,
            sortType,
            { reset, topList, dataList, hasMore ->
                onDataLoaded(reset, topList, dataList, hasMore)
            },
            { throwable -> onDataError(throwable) }
        )
    }

    fun updateTabStyle() {
        getBinding()?.apply {
            val resources = root.context.resources
            if (sortType == 1) {
                tvSelected.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.G,
                        null
                    )
                )
                tvSelected.setTypeface(null, Typeface.BOLD)
                tvLatest.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.F1,
                        null
                    )
                )
                tvLatest.setTypeface(null, Typeface.NORMAL)
            } else {
                tvSelected.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.F1,
                        null
                    )
                )
                tvSelected.setTypeface(null, Typeface.NORMAL)
                tvLatest.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.G,
                        null
                    )
                )
                tvLatest.setTypeface(null, Typeface.BOLD)
            }
        }
    }

    /**
     * Ends any running refresh or load-more animation, then enables load-more only while hasMore
     * is true.
     */
    private fun onDataLoaded(
        reset: Boolean,
        topList: ArrayList<CardBody>,
        dataList: ArrayList<CardBody>,
        hasMore: Boolean
    ) {
        getBinding()?.apply {
            ViewStateUtils.finishRefreshAndLoad(refreshLayout)
            refreshLayout.setEnableLoadMore(hasMore)

            if (reset) {
                // 首屏：把 topList 推到顶部独立的 recyclerview
                newsAdapter.showPlaceholder = false
                newsAdapter.setDataSource(false, topList)
            }
            // Runs on every success, so the highlight catches up with a sortType that a tab click
            // changed before the request.
            updateTabStyle()

            if (reset) {
                zqhAdapter.setItems(hasMore, dataList)
            } else {
                zqhAdapter.appendItems(hasMore, dataList)
            }
            // The isShowing checks avoid switching to the state that is already shown. An empty
            // reset result shows the empty view.
            if (!zqhAdapter.isEmpty() && !switchLayout.isShowingContent()) {
                switchLayout.showContent()
            } else if (zqhAdapter.isEmpty() && !switchLayout.isShowingEmpty()) {
                switchLayout.showEmpty()
            }
        }
    }

    private fun onDataError(throwable: ApiException) {
        getBinding()?.refreshLayout?.also {
            ViewStateUtils.finishRefreshAndLoad(it)
        }
        getBinding()?.let {
            // The list is replaced by an error only when no items are loaded. The server-message
            // view is used when the network is connected, and the error view when it is not.
            if (zqhAdapter.isEmpty() && !it.switchLayout.isShowingError()) {
                if (NetUtils.isConnected()) {
                    it.switchLayout.showSvrMsg()
                } else {
                    it.switchLayout.showError()
                }
            } else if (!zqhAdapter.isEmpty() && it.switchLayout.isShowingLoading()) {
                it.switchLayout.showContent()
            }
        }
    }

    private fun postVisibleCheck() {
        // Posting to the root view runs the visibility check after the current lifecycle callback
        // has returned.
        getBinding()?.root?.post { notifyParentVisible(this) }
    }

    //初始化
    override fun onLazyInit() {
        super.onLazyInit()
        // The first lazy initialisation triggers the initial reset load.
        loadData(true)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        postVisibleCheck()
    }

    override fun onResume() {
        super.onResume()
        postVisibleCheck()
    }

    // 顶部 Tab 点击：滚动到 position 0 并刷新
    override fun refreshWithKey(key: String) {
        getBinding()?.apply {
            // Nothing happens while refreshLayout reports isRefreshing() or isLoading().
            if (refreshLayout.isRefreshing() || refreshLayout.isLoading()) return
            // The grid scrolls back to position 0. autoRefresh then drives the header, whose
            // refresh listener from initView calls loadData(true).
            recyclerView.layoutManager?.smoothScrollToPosition(recyclerView, null, 0)
            refreshLayout.autoRefresh(100)
        }
    }
}
