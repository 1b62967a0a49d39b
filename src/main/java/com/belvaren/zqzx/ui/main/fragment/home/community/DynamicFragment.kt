/*
 * Shows a paged, pull-to-refresh list of community cards and picks one of two feeds from the tab
 * body passed in its arguments. afterViewCreated reads that body, registers on EventBus and wires
 * the refresh, load-more and state-layout listeners. Every trigger leads to loadData, which asks
 * DynamicPresenter for a page and gets the result back through onDataLoaded or onLoadError. Those
 * callbacks stop the refresh spinner and switch the layout between content, empty, error and
 * no-network states. EventBus events remove deleted cards or reload the circle feed, and the
 * subscription is dropped in onDestroy.
 */
package com.belvaren.zqzx.ui.main.fragment.home.community

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.model.CircleChangedEvent
import app.model.DynamicDeleteEvent
import app.ui.ViewHelper
import cn.bratetia.android.fragment.LazyXCompatFragment
import cn.bratetia.http.exception.ApiException
import cn.daltefen.paper.widget.refresh.ClassicsHeaderLayout
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.CommonTabBody
import com.belvaren.zqzx.databinding.FragmentDynamicBinding
import com.belvaren.zqzx.lib.network.NetUtils
import com.belvaren.zqzx.ui.main.fragment.home.adapter.NewsCardAdapter
import com.belvaren.zqzx.util.BundleUtils
import com.belvaren.zqzx.util.DimensionCache
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import refresh.KeyRefreshable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.belvaren.zqzx.util.ViewStateUtils

class DynamicFragment : LazyXCompatFragment<FragmentDynamicBinding>(), KeyRefreshable {

    private var tabBody: CommonTabBody? = null

    /**
     * Created lazily with the fragment's lifecycle. It holds the paging cursor between calls, so
     * refresh and load-more must go through this same instance.
     */
    val presenter: DynamicPresenter by lazy {
        DynamicPresenter(lifecycle)
    }

    private val adapter: NewsCardAdapter by lazy {
        NewsCardAdapter("COMMUNITY_GC", lifecycleScope)
    }

    companion object Factory {
        /**
         * The body is stored under "key_node_object", the same key afterViewCreated reads back, so
         * the two must stay in step.
         */
        fun newInstance(body: CommonTabBody): DynamicFragment {
            return DynamicFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("key_node_object", body)
                }
            }
        }
    }

    override fun afterViewCreated(view: View, savedInstanceState: Bundle?) {
        tabBody = BundleUtils.getParcelableCompat(arguments, "key_node_object", CommonTabBody::class.java)
        // EventBus rejects a second registration of the same subscriber. afterViewCreated can run
        // again for a recreated view, while unregistering only happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        binding?.initView()
    }

    private fun FragmentDynamicBinding.initView() {
        switchLayout.setErrorClickListener { onErrorClick(it) }
        switchLayout.setSvrMsgClickListener { onSvrMsgClick(it) }
        switchLayout.setEmptyClickListener { onEmptyClick(it) }
        refreshLayout.setOnRefreshListener { onRefresh() }
        refreshLayout.setOnLoadMoreListener { onLoadMore() }
        refreshLayout.setRefreshHeader(ClassicsHeaderLayout(requireActivity()).apply {
            setDrawableProgressRes(R.drawable.refresh_header_progress)
            setTextColorRes(R.color.refresh_header_text)
        })
        // Both the state layout and the list are clipped to the same 16dp rounded outline, so
        // either one can fill the card area.
        ViewHelper.setRoundedOutline(switchLayout, DimensionCache.instance.dp16)
        ViewHelper.setRoundedOutline(recyclerView, DimensionCache.instance.dp16)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun circleEvent(event: CircleChangedEvent) {
        // Only a circle-type tab reacts. It scrolls back to the top and asks the refresh layout to
        // refresh, so the reload goes through its usual refresh path.
        if (isCircleType()) {
            binding?.recyclerView?.smoothScrollToPosition(0)
            binding?.refreshLayout?.autoRefresh(100)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dynamicDeleteEvent(dynamicDelete: DynamicDeleteEvent) {
        // Only the first card with a matching postId is removed. If there is no match, nothing
        // changes.
        val index = adapter.cards.indexOfFirst { cardBody ->
            cardBody.postId == dynamicDelete.postId
        }
        if (index >= 0) {
            adapter.cards.removeAt(index)
            // Removing a single item keeps the adapter positions consistent. If the last card is
            // gone, the empty state replaces the list.
            adapter.notifyItemRemoved(index)
            if (adapter.isAdapterEmpty) {
                binding?.switchLayout?.showEmpty()
            }
        }
    }

    override fun refreshWithKey(key: String) {
        binding?.let { binding ->
            if (!binding.refreshLayout.isRefreshing() && !binding.refreshLayout.isLoading()) {
                binding.recyclerView.layoutManager?.smoothScrollToPosition(binding.recyclerView, null, 0)
                binding.refreshLayout.autoRefresh(100)
            }
        }
    }

    override fun getGenericClass(): Class<FragmentDynamicBinding> {
        return FragmentDynamicBinding::class.java
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_dynamic
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // The first load happens only when the lazy fragment is first shown, and it is a full
        // refresh.
        loadData(true)
    }

    /**
     * The error, server-message and empty views all retry with a full refresh and record the
     * click.
     */
    private fun onErrorClick(view: View) {
        loadData(true)
        CdpAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onSvrMsgClick(view: View) {
        loadData(true)
        CdpAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onEmptyClick(view: View) {
        loadData(true)
        CdpAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onRefresh() {
        loadData(true)
    }

    private fun onLoadMore() {
        // Passing false keeps the presenter's cursor, so the next page is appended.
        loadData(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        scheduleVisibleRefresh()
    }

    override fun onResume() {
        super.onResume()
        scheduleVisibleRefresh()
    }

    // Notifies the parent community page once this page is actually visible.
    private fun scheduleVisibleRefresh() {
        // The check is posted so it runs after the current lifecycle or visibility change has
        // settled. onResume and onHiddenChanged both call this, so either one can cause the
        // report.
        binding?.root?.post {
            if (isVisible && !isHidden && isResumed) {
                val tabFragment = parentFragment as? CommunityFragment
                tabFragment?.reportPageView()
            }
        }
    }

    /**
     * A refresh replaces the adapter data and load-more appends to it, and load-more stays enabled
     * only while hasNext is true. For example, a refresh that returns an empty list with hasNext
     * false turns off load-more and shows the empty state, unless an error state is already
     * showing.
     */
    private val onDataLoaded: ((Boolean, ArrayList<CardBody>, Boolean) -> Unit) = { isRefresh, list, hasNext ->
        binding?.let {
            ViewStateUtils.finishRefreshAndLoad(it.refreshLayout)
            it.refreshLayout.setEnableLoadMore(hasNext)
            if (isRefresh) adapter.setDataSource(hasNext, list) else adapter.appendCards(hasNext, list)
            if (adapter.hasCards() && !it.switchLayout.isShowingContent()) {
                it.switchLayout.showContent()
            } else if (adapter.isAdapterEmpty && !it.switchLayout.isShowingErrorState()) {
                it.switchLayout.showEmpty()
            }
        }
    }

    /**
     * The error or no-network state appears only over an empty list. When cards are already shown,
     * a failed load just stops the spinner and leaves them in place.
     */
    private val onLoadError: ((ApiException) -> Unit) = {
        binding?.let {
            ViewStateUtils.finishRefreshAndLoad(it.refreshLayout)
            if (adapter.isAdapterEmpty && !it.switchLayout.needsReload()) {
                if (NetUtils.isConnected()) {
                    it.switchLayout.showError()
                } else {
                    it.switchLayout.showNoNetwork()
                }
            }
        }
    }

    private fun loadData(isRefresh: Boolean) {
        // The loading state is shown only over an empty list, so a refresh leaves the existing
        // cards visible.
        if (binding?.switchLayout?.isLoading() == false && adapter.isAdapterEmpty) {
            binding?.switchLayout?.showLoading()
        }
        if (isCircleType()) {
            presenter.loadHome(isRefresh, onDataLoaded, onLoadError)
        } else {
            presenter.loadSquare(isRefresh, onDataLoaded, onLoadError)
        }
    }

    /**
     * A tab type of 2 selects the circle feed. A missing tab body falls back to the square feed.
     */
    private fun isCircleType(): Boolean {
        return tabBody?.let {
            it.type == 2
        } ?: false
    }
}
