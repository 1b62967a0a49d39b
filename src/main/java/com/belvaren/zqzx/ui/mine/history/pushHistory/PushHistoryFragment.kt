/*
 * Shows a paged list of push history cards with pull-to-refresh and load-more. onViewReady wires
 * up the state layout, the refresh layout and the list, then asks the controller for the first
 * page. Loaded pages either replace or append the adapter's items. State callbacks drive the state
 * switch layout on first loads and retries, or the refresh header on pull refresh. After each
 * finished request, the controller's hasMorePages value turns load-more on or off, and every view
 * access goes through binding!!, so it throws if the view is gone.
 */
package com.belvaren.zqzx.ui.mine.history.pushHistory

import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.FocusForbidLinearLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import app.lifecycle.ToastUtils

import cn.bratetia.android.fragment.CompatFragment

import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.databinding.FragmentReadHistoryBinding
import com.belvaren.zqzx.ui.mine.history.adapter.NewPushHistoryAdapter
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

import com.scwang.smart.refresh.layout.api.RefreshLayout

class PushHistoryFragment : CompatFragment<FragmentReadHistoryBinding>() {

    companion object {
        fun newInstance(): PushHistoryFragment {
            return PushHistoryFragment().apply {
                arguments = Bundle().apply {

                }
            }
        }
    }

    private var layoutManager: LinearLayoutManager? = null
    /**
     * Built on first use and tied to the fragment's lifecycle, so the first request creates it.
     */
    val controller: PushHistoryController by lazy { createController() }
    /**
     * Created with the fragment itself, before any view exists, and attached to the list only in
     * setupRecyclerView.
     */
    val adapter: NewPushHistoryAdapter = NewPushHistoryAdapter(lifecycleScope)

    private fun createController(): PushHistoryController {
        return PushHistoryController(lifecycle)
    }

    private fun initRefreshLayout() {
        val refreshLayout = binding!!.refreshLayout
        refreshLayout.setOnRefreshListener(this::onRefresh)
        refreshLayout.setOnLoadMoreListener(this::onLoadMore)
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        refreshLayout.setReboundInterpolator(DecelerateInterpolator())
    }

    private fun onRefresh(it: RefreshLayout) {
        requestData(true)
    }

    private fun onLoadMore(it: RefreshLayout) {
        loadMore()
    }

    private fun initStateSwitchLayout() {
        val layout = binding!!.stateSwitchLayout
        layout.setErrorClickListener(this::onErrorClick)
        layout.setSvrMsgClickListener(this::onSvrMsgClick)
    }

    private fun onErrorClick(view: View?) {
        requestData()
        CdpAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onSvrMsgClick(view: View?) {
        requestData()
        CdpAutoTrackHelper.trackViewOnClick(view)
    }

    private fun initViews() {
        initStateSwitchLayout()
        initRefreshLayout()
        setupRecyclerView()
    }

    private fun loadMore() {
        // Only a successful page is appended here; failures go to onLoadError, which ends the
        // footer.
        controller.loadNextPage(this::appendPage, this::onLoadError)
    }

    private fun appendPage(page: PageBody<CardBody>) {
        adapter.appendItems(page.list, page.hasNext)
    }

    private fun onLoadError(e: Exception?) {
        // With a non-null error this calls finishLoadMore(false), marking the footer as failed,
        // and keeps load-more enabled only if the controller still reports further pages.
        finishRefresh(false, controller.hasMorePages(), e)
        e?.let { ToastUtils.show(it.message) }
    }

    private fun finishRefresh(
        isRefresh: Boolean,
        hasMore: Boolean,
        e: Throwable? = null,
    ) {
        binding!!.refreshLayout.also {
            // A refresh ends the header; otherwise the footer ends, reporting success only when no
            // error was passed.
            if (isRefresh) it.finishRefresh()
            else it.finishLoadMore(e == null)
            it.setEnableLoadMore(hasMore)
        }
    }

    private fun requestData(isRefresh: Boolean = false) {
        // isRefresh is captured in the lambda, so the same controller callback is routed either to
        // the state layout or to the refresh header.
        controller.loadFirstPage(this::replacePage, { state, e -> onRequestState(isRefresh, state, e) })
    }

    private fun replacePage(page: PageBody<CardBody>) {
        adapter.replaceItems(page.list, page.hasNext)
    }

    private fun onRequestState(isRefresh: Boolean, state: Int, e: Exception?) {
        // Initial loads and retries from the error or server message views show progress through
        // the state switch layout, and any error text fills its server message area.
        if (isRefresh.not()) {
            binding!!.stateSwitchLayout.switchState(state)
            e?.let { binding!!.stateSwitchLayout.setSvrMsgContent(it.message) }
        } else {
            // State 1 is sent before the response, so the refresh header is finished only for the
            // states that follow it.
            if (state != 1) finishRefresh(true, controller.hasMorePages(), e)
            e?.let { ToastUtils.show(it.message) }
        }
    }

    private fun setupRecyclerView() {
        layoutManager = FocusForbidLinearLayoutManager(context)
        binding!!.recyclerView.layoutManager = layoutManager
        // No change animations
        val animator = DefaultItemAnimator()
        // Zero duration plus disabled change animations make updated rows redraw in place instead
        // of cross-fading.
        animator.changeDuration = 0
        animator.supportsChangeAnimations = false
        binding!!.recyclerView.itemAnimator = animator
        binding!!.recyclerView.adapter = adapter
    }

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        initViews()
        // Views are set up first so the listeners and adapter exist before the first state or page
        // callback arrives.
        requestData()
    }

    override fun getGenericClass(): Class<FragmentReadHistoryBinding> {
        return FragmentReadHistoryBinding::class.java
    }

    override fun getLayoutResId(): Int {
        return R.layout.w2
    }
}
