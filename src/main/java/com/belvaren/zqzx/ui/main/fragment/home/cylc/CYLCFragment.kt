/*
 * Shows a paged list of CardBody cards in a RecyclerView inside a pull-to-refresh layout, with a
 * state-switch layout for loading, empty, error and no-network views. The first lazy load,
 * pull-to-refresh and load-more all go through requestData, which asks CardListLoader for cards
 * and passes the stored onSuccess and onError callbacks. Results go to doSubscribe, which replaces
 * or appends adapter data, settles the refresh layout and picks content or empty view. Most logic
 * sits in companion functions that take the fragment as an argument, and MainActivity is asked to
 * report the tab whenever the fragment is shown.
 */
package com.belvaren.zqzx.ui.main.fragment.home.cylc

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.card.CardListLoader
import app.ui2.ThreadUtils
import app.lifecycle.ToastUtils

import cn.bratetia.android.fragment.LazyXCompatFragment
import cn.bratetia.android.logger.Logger
import cn.bratetia.http.exception.ApiException

import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.FragmentCylcBinding
import com.belvaren.zqzx.lib.network.NetUtils
import com.belvaren.zqzx.ui.main.MainActivity
import com.belvaren.zqzx.util.ViewStateUtils
import com.belvaren.zqzx.widget.autoplay.AutoPlayerHelper
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

import com.scwang.smart.refresh.layout.api.RefreshLayout

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import refresh.KeyRefreshable

class CYLCFragment : LazyXCompatFragment<FragmentCylcBinding>(), KeyRefreshable {

    /**
     * Created in onAttach and attached to the list in onAfterViewCreated; while null, autoplay
     * calls are skipped.
     */
    private var autoPlayerHelper: AutoPlayerHelper? = null

    /**
     * Built once per fragment instance with the "CYLC" key and the fragment's lifecycleScope, so a
     * recreated view reuses the same adapter and data.
     */
    val adapter: CYLCAdapter by lazy { createAdapter(this) }

    val presenter: CardListLoader by lazy { createPresenter() }

    companion object {
        fun create(): CYLCFragment {
            val fragment = CYLCFragment()
            fragment.arguments = Bundle()
            return fragment
        }

        @JvmStatic
        fun createAdapter(fragment: CYLCFragment) = CYLCAdapter("CYLC", fragment.lifecycleScope)

        @JvmStatic
        fun createPresenter() = CardListLoader()

        @JvmStatic
        fun doSubscribe(fragment: CYLCFragment, isRefresh: Boolean, list: ArrayList<CardBody>?, hasNext: Boolean) {
            Logger.d("doSubscribe, hasNext:$hasNext, isRefresh:$isRefresh, list:${list?.size}")
            val viewBinding = fragment.getBinding() ?: return
            if (isRefresh) {
                fragment.adapter.setDataSource(hasNext, list)
            } else {
                fragment.adapter.appendCards(hasNext, list)
            }
            ViewStateUtils.finishRefreshLoadMore(viewBinding.refreshLayout, hasNext)
            ViewStateUtils.showContentOrEmpty(fragment.adapter.isAdapterEmpty, viewBinding.mStateSwitchLayout)
            // Only a refresh starts autoplay, 100 ms after the adapter update; appended pages
            // leave current playback alone.
            if (isRefresh) {
                ThreadUtils.postDelayed(fragment, 100) {
                    fragment.autoPlayerHelper?.playFirstVisible()
                }
            }
        }

        @JvmStatic
        fun onErrorClick(fragment: CYLCFragment, v: View?) {
            fragment.stopRefreshing()
            CdpAutoTrackHelper.trackViewOnClick(v)
        }

        @JvmStatic
        fun onSvrMsgClick(fragment: CYLCFragment, v: View?) {
            fragment.stopRefreshing()
            CdpAutoTrackHelper.trackViewOnClick(v)
        }

        @JvmStatic
        fun onEmptyClick(fragment: CYLCFragment, v: View?) {
            fragment.stopRefreshing()
            CdpAutoTrackHelper.trackViewOnClick(v)
        }

        @JvmStatic
        fun reportMainTab(fragment: CYLCFragment) {
            // Checks only isVisible, and reports only when the host activity is MainActivity.
            if (fragment.isVisible) {
                (fragment.activity as? MainActivity)?.startMainTabReport()
            }
        }

        @JvmStatic
        fun reportMainTabIfShown(fragment: CYLCFragment) {
            // Also requires the fragment not to be hidden, since onResume runs for hidden tabs
            // too.
            if (fragment.isVisible && !fragment.isHidden) {
                (fragment.activity as? MainActivity)?.startMainTabReport()
            }
        }

        @JvmStatic
        fun loadFromListener(fragment: CYLCFragment, isRefresh: Boolean) {
            fragment.requestData(isRefresh)
        }

        @JvmStatic
        fun handleError(fragment: CYLCFragment, e: ApiException) {
            // The state view changes only when no cards are shown, so a failed load-more keeps the
            // existing list; the network check picks error or no-network.
            ToastUtils.show(e.message)
            ViewStateUtils.finishRefreshAndLoad(fragment.getBinding()?.refreshLayout)
            if (fragment.adapter.isAdapterEmpty) {
                if (NetUtils.isConnected()) fragment.getBinding()?.mStateSwitchLayout?.showError()
                else fragment.getBinding()?.mStateSwitchLayout?.showNoNetwork()
            }
        }
    }

    /**
     * Stored as fields so every loadCards call hands over the same callbacks bound to this
     * fragment.
     */
    private val onSuccess: (Boolean, ArrayList<CardBody>?, Boolean) -> Unit = { isRefresh, list, hasNext ->
        doSubscribe(this, isRefresh, list, hasNext)
    }

    private val onError: (ApiException) -> Unit = { e ->
        handleError(this, e)
    }

    private fun setupImmersionBar() {
        // Pads the state-switch layout as the title bar and uses dark status-bar icons; reapplied
        // on resume and on becoming unhidden.
        ImmersionBar.with(this, false).run {
            titleBar(getBinding()?.mStateSwitchLayout)
            statusBarDarkFont(true)
            init()
        }
    }

    override fun getGenericClass() = FragmentCylcBinding::class.java

    override fun getLayoutResId() = R.layout.fragment_cylc

    override fun onLazyLoad() {
        super.onLazyLoad()
        // The first data request waits until the fragment's lazy load fires.
        requestData(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        autoPlayerHelper = AutoPlayerHelper()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setupImmersionBar()
            // Posted to the view's queue, so the report runs later on the main thread and is
            // skipped if there is no binding.
            getBinding()?.root?.post {
                reportMainTab(this)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        setupImmersionBar()
        getBinding()?.root?.post {
            reportMainTabIfShown(this)
        }
    }

    private fun requestData(isRefresh: Boolean) {
        val binding = getBinding()
        // The full-page loading view appears only for a refresh of an empty list; otherwise the
        // refresh layout's own indicator shows progress.
        if (isRefresh && adapter.isAdapterEmpty) {
            binding?.mStateSwitchLayout?.showLoading()
        }
        // isRefresh is handed back in onSuccess, where it decides between replacing and appending.
        presenter.loadCards(isRefresh, onSuccess, onError)
    }

    override fun onAfterViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = getBinding() ?: return

        autoPlayerHelper?.attachRecyclerView(binding.recyclerView)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        // Pull-to-refresh and load-more differ only in the isRefresh flag they pass.
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadFromListener(this@CYLCFragment, true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) = loadFromListener(this@CYLCFragment, false)
        })
        binding.mStateSwitchLayout.setErrorClickListener {
            onErrorClick(this, it)
        }
        binding.mStateSwitchLayout.setSvrMsgClickListener {
            onSvrMsgClick(this, it)
        }
        binding.mStateSwitchLayout.setEmptyClickListener {
            onEmptyClick(this, it)
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        (binding.recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    override fun refreshWithKey(key: String) {
        val binding = getBinding() ?: return
        // Returns while a refresh or load-more is running, so requests do not overlap; otherwise
        // scrolls to the top and refreshes after 100 ms.
        if (binding.refreshLayout.isRefreshing() || binding.refreshLayout.isLoading()) return
        binding.recyclerView.layoutManager?.smoothScrollToPosition(binding.recyclerView, null, 0)
        binding.refreshLayout.autoRefresh(100)
    }

    private fun stopRefreshing() {
        val binding = getBinding() ?: return
        // With an empty list this shows loading and starts a new refresh, acting as a retry; with
        // cards present it only ends the refresh animation.
        if (adapter.isAdapterEmpty) {
            binding.mStateSwitchLayout.showLoading()
            binding.refreshLayout.autoRefresh()
        } else {
            binding.refreshLayout.finishRefresh()
        }
    }
}
