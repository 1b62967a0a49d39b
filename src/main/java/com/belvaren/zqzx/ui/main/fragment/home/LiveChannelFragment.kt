/*
 * Shows a channel page with a news list on top and a two-column live grid below. newInstance
 * stores the arguments, onAttach reads them and builds the presenter, initView wires both lists
 * and the retry listeners, and onLazyLoad starts the first load. Each refresh loads channel news
 * first and then the live list. Load-more fetches only the live list. The shared onResult and
 * onError callbacks update the grid, the refresh layout, the state view and the parent
 * HomeFragment. Resume, pause and hide events drive video focus, page tracking and channel-switch
 * reports.
 */
package com.belvaren.zqzx.ui.main.fragment.home

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.lifecycle.ToastUtils
import cn.bratetia.android.fragment.LazyXCompatFragment
import cn.bratetia.http.exception.ApiException
import cn.daltefen.paper.widget.refresh.ClassicsHeaderLayout
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.databinding.FragmentLiveChannelBinding
import com.belvaren.zqzx.lib.network.NetUtils
import com.belvaren.zqzx.ui.main.fragment.home.adapter.NewsCardAdapter
import com.belvaren.zqzx.ui.main.fragment.home.community.zqh.adapter.ZQHAdapter
import com.belvaren.zqzx.util.BundleUtils
import com.belvaren.zqzx.util.ViewStateUtils
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import sk.VideoUtils
import app.analytics.PageTracker
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import refresh.KeyRefreshable

/** 直播频道页：上方为频道直播新闻，下方为更多直播列表。 */
class LiveChannelFragment : LazyXCompatFragment<FragmentLiveChannelBinding>(), KeyRefreshable {

    private var presenter: LiveChannelPresenter? = null
    /**
     * Stays -1 when there are no arguments, so the first-tab check in initView is then false.
     */
    private var position: Int = -1
    private var nodeBody: NodeBody? = null
    private var from: String = "HOME"

    /**
     * Lazy, so it is built on first use after onAttach has set nodeBody. If nodeBody is null,
     * Kotlin string concatenation gives "HOME:null".
     */
    private val cacheKey by lazy {
        "HOME:" + nodeBody?.nodeId
    }

    private val newsAdapter by lazy {
        // First touched in initView, so the adapter captures the cacheKey built from the
        // arguments.
        NewsCardAdapter("HOME", this.lifecycleScope, cacheKey)
    }

    private val zqhAdapter by lazy { ZQHAdapter() }

    /**
     * A refresh replaces the grid items and shows the "更多直播" title row. A load-more appends
     * instead. An empty list leaves the grid and title as they were, but the finish and state
     * steps below still run.
     */
    private val onResult: (Boolean, Boolean, ArrayList<CardBody>) -> Unit = { isRefresh, hasMore, list ->
        val b: FragmentLiveChannelBinding? = getBinding()
        if (b != null) {
            if (list.isNotEmpty()) {
                if (isRefresh) {
                    b.includedTitle.llTitle.visibility = View.VISIBLE
                    zqhAdapter.setItems(hasMore, list)
                } else {
                    zqhAdapter.appendItems(hasMore, list)
                }
            }
            // Runs even for an empty list, so the refresh or load-more spinner always stops.
            ViewStateUtils.finishRefreshLoadMore(b.refreshLayout, hasMore)
            // The empty view appears only when both the news list and the grid are empty.
            ViewStateUtils.showContentOrEmpty(isAllEmpty(), b.mStateSwitchLayout)
            updateRefreshHeader(isZqhEmpty())
        }
    }

    private val onError: (ApiException) -> Unit = { onLoadError(it) }

    override fun getGenericClass(): Class<FragmentLiveChannelBinding> = FragmentLiveChannelBinding::class.java

    override fun getLayoutResId(): Int = R.layout.fragment_live_channel

    override fun onLazyLoad() {
        super.onLazyLoad()
        loadData(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let { bundle ->
            position = bundle.getInt("key_position")
            nodeBody = BundleUtils.getParcelableCompat(bundle, "key_node_object", NodeBody::class.java)
            from = bundle.getString("key_from", "HOME")
        }
        // Passes the activity's lifecycle rather than the fragment's. It is null if the fragment
        // has no activity yet.
        presenter = LiveChannelPresenter(activity?.lifecycle)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val b: FragmentLiveChannelBinding = getBinding() ?: return

        BundleUtils.requestPadding(this, b.root)
        // True only for the first tab (position 0) when opened from "HOME".
        b.mGrayFrameLayout.setHomeActivity("HOME" == from && position == 0)
        b.topRecyclerView.layoutManager = LinearLayoutManager(context)
        b.topRecyclerView.adapter = newsAdapter

        val gridLayoutManager = GridLayoutManager(b.root.context, 2)
        // The footer fills both columns and every other item fills one. For example, 5 items plus
        // a footer lay out as rows of 2, 2, 1 and then a full-width footer row.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (zqhAdapter.isFooterAt(position)) 2 else 1
            }
        }
        b.recyclerView.layoutManager = gridLayoutManager
        b.recyclerView.adapter = zqhAdapter
        b.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData(false)
            }
        })
        // The error, server-message and empty views all retry with a full refresh.
        b.mStateSwitchLayout.setErrorClickListener { _ -> loadData(true) }
        b.mStateSwitchLayout.setSvrMsgClickListener { _ -> loadData(true) }
        b.mStateSwitchLayout.setEmptyClickListener { _ -> loadData(true) }

        b.includedTitle.tvCommonMore.visibility = View.GONE
        b.includedTitle.tvCommonTitle.text = "更多直播"
        // Hidden until onResult receives a non-empty refresh.
        b.includedTitle.llTitle.visibility = View.GONE
    }

    private fun isAllEmpty(): Boolean {
        return newsAdapter.isAdapterEmpty && zqhAdapter.isEmpty()
    }

    private fun isZqhEmpty(): Boolean {
        return zqhAdapter.isEmpty()
    }

    /**
     * Chooses the server-error view when the network is connected and the no-network view
     * otherwise. Either view replaces the shown content, even if items were already loaded.
     */
    private fun onLoadError(exe: ApiException) {
        val b: FragmentLiveChannelBinding? = getBinding()
        if (b == null) return
        ToastUtils.showToast(exe.message)
        ViewStateUtils.finishRefreshAndLoad(getBinding()?.refreshLayout)
        if (NetUtils.isConnected()) {
            b.mStateSwitchLayout.showServerError()
        } else {
            b.mStateSwitchLayout.showNoNetwork()
        }
    }

    private fun loadData(isRefresh: Boolean) {
        val b: FragmentLiveChannelBinding? = getBinding()
        if (b == null) return

        // The full-page loading view appears only on a refresh with nothing shown yet. A
        // pull-to-refresh over existing content keeps that content visible.
        if (isRefresh && !b.mStateSwitchLayout.isLoading && isAllEmpty()) {
            b.mStateSwitchLayout.showLoading()
        }

        // 刷新时先加载顶部新闻，成功或失败后都继续加载直播列表
        if (isRefresh) {
            // The live list starts only after this news call reports back. A news failure is
            // dropped without a toast, and the live list still loads.
            presenter?.loadChannelNews(
                nodeBody?.nodeId,
                { newsData ->
                    newsAdapter.setDataSource(true, newsData, nodeBody)
                    presenter?.loadLiveList(isRefresh, onResult, onError)
                },
                { _ ->
                    presenter?.loadLiveList(isRefresh, onResult, onError)
                }
            )
        } else {
            // A load-more skips the news request and pages only the live list.
            presenter?.loadLiveList(isRefresh, onResult, onError)
        }
    }

    /**
     * Does nothing unless the parent is HomeFragment. It builds and sets a new header on every
     * call, which happens after each result and on each resume.
     */
    fun updateRefreshHeader(hasZqhList: Boolean) {
        val b: FragmentLiveChannelBinding? = getBinding()
        if (b != null) {
            val homeFragment = parentFragment as? HomeFragment
            if (homeFragment != null) {
                b.refreshLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.refresh_layout_background))
                val header = ClassicsHeaderLayout(requireActivity())
                header.setTextColorRes(R.color.refresh_header_text)
                header.setDrawableProgressRes(R.drawable.refresh_header_progress)
                b.refreshLayout.setRefreshHeader(header)
                homeFragment.setTopBgBottomVisible(!hasZqhList)
            }
        }
    }

    private fun notifyHomeVisible() {
        val b: FragmentLiveChannelBinding? = getBinding()
        if (b == null) return
        // Posting defers the check to a later message-loop pass. A report is sent only if the
        // fragment is visible, not hidden and resumed at that time.
        b.root.post {
            if (isVisible && !isHidden && isResumed) {
                (parentFragment as? HomeFragment)?.reportChannelSwitch()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        notifyHomeVisible()
    }

    override fun onPause() {
        super.onPause()
        // Mirrors onResume: videos lose focus here and the home-page tracking session ends.
        VideoUtils.unfocusFragmentVideos(this)
        PageTracker.instance.endHomePage()
    }

    override fun onResume() {
        super.onResume()
        notifyHomeVisible()
        VideoUtils.focusFragmentVideos(this)

        updateRefreshHeader(isZqhEmpty())

        val act = requireActivity()
        // The node name may be null when no NodeBody was passed.
        PageTracker.instance.startHomePage(act, "首页", "home_pg", nodeBody?.name)
    }

    override fun onDestroyView() {
        if (lifecycleScope.isActive) {
            // Cancels all coroutines launched in the fragment's lifecycleScope, including the news
            // adapter's. The scope itself stays usable when a new view is created.
            lifecycleScope.coroutineContext.cancelChildren()
        }
        super.onDestroyView()
    }

    override fun refreshWithKey(key: String) {
        val b = getBinding()
        // Does nothing unless both isRefreshing() and isLoading() return false. The content is scrolled to the top
        // before autoRefresh(100).
        if (b != null && !b.refreshLayout.isRefreshing() && !b.refreshLayout.isLoading()) {
            b.scrollView.scrollTo(0, 0)
            // Starts onRefresh after a short delay, which reloads news and the live list. The key
            // argument is not used.
            b.refreshLayout.autoRefresh(100)
        }
    }

    companion object {
        /**
         * These keys must match the ones onAttach reads. Otherwise the defaults (-1, null, "HOME")
         * apply.
         */
        fun newInstance(position: Int, nodeBody: NodeBody, from: String): LiveChannelFragment {
            val f = LiveChannelFragment()
            val b = Bundle()
            b.putInt("key_position", position)
            b.putParcelable("key_node_object", nodeBody)
            b.putString("key_from", from)
            f.arguments = b
            return f
        }
    }
}
