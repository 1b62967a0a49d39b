/*
 * Shows a paged list of circle cards in a refreshable list, with a state view that switches
 * between loading, content, empty, server-message and error screens. Setup wires the view
 * listeners, then starts the first load. loadData asks the presenter for a page and passes the
 * onSuccess and onError callbacks. Those callbacks update the shared adapter and choose the state
 * view, and a refresh flag decides whether a page replaces the list or is appended to it.
 */
package com.belvaren.zqzx.ui.main.fragment.home.community.circle

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bratetia.http.exception.ApiException
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseCompatActivity
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ActivityMoreCircleBinding
import com.belvaren.zqzx.lib.network.NetUtils
import com.belvaren.zqzx.ui.main.fragment.home.adapter.NewsCardAdapter
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.belvaren.zqzx.util.ViewStateUtils

/**
 * 更多圈子页面
 */
class MoreCircleActivity : BaseCompatActivity<ActivityMoreCircleBinding>() {
    override fun getGenericClass(): Class<ActivityMoreCircleBinding> = ActivityMoreCircleBinding::class.java

    override fun getLayoutResId(): Int = R.layout.activity_more_circle

    /**
     * Built on first access with a fixed path string and the activity's lifecycleScope.
     */
    val adapter: NewsCardAdapter by lazy { createAdapter() }
    private fun createAdapter(): NewsCardAdapter {
        val path = "join_circle_more"
        return NewsCardAdapter(path, lifecycleScope)
    }
    /**
     * The error, server-message and empty retry handlers all reload from the first page (refresh =
     * true), then record the click.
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
    private fun onRefresh(it: RefreshLayout) {
        loadData(true)
    }
    /**
     * Passing false makes handleSuccess append the page instead of replacing the list.
     */
    private fun onLoadMore(it: RefreshLayout) {
        loadData(false)
    }
    private fun onBackClick(view: View) {
        finish()
        CdpAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onAfterCreated(savedInstanceState: Bundle?) {
        super.onAfterCreated(savedInstanceState)
        binding?.let { binding ->
            // 状态栏
            ImmersionBar.with(this, false).apply {
                statusBarDarkFont(true)
                titleBar(binding.stateBar)
                init()
            }
            // 返回按钮
            binding.ivBack.setOnClickListener { onBackClick(it) }
            binding.stateSwitch.apply {
                setErrorClickListener { onErrorClick(it) }
                setSvrMsgClickListener { onSvrMsgClick(it) }
                setEmptyClickListener { onEmptyClick(it) }
            }
            binding.refreshLayout.apply {
                setOnRefreshListener {
                    onRefresh(it)
                }
                setOnLoadMoreListener {
                    onLoadMore(it)
                }
            }
            binding.recyclerView.apply {
                layoutManager = LinearLayoutManager(this@MoreCircleActivity)
                adapter = this@MoreCircleActivity.adapter
            }
        }
        // Runs after the listeners and adapter are attached, so the first result has views to
        // update.
        loadData(true)
    }

    val presenter: MoreCirclePresenter by lazy { createPresenter() }
    private fun createPresenter(): MoreCirclePresenter = MoreCirclePresenter(context = this)
    /**
     * Kept as fields so every fetch receives the same callback instances.
     */
    private val onSuccess = { refresh: Boolean, list: ArrayList<CardBody>, hasNext: Boolean ->
        handleSuccess(refresh, list, hasNext)
    }
    private fun handleSuccess(refresh: Boolean, list: ArrayList<CardBody>, hasNext: Boolean) {
        binding?.let { binding ->
            ViewStateUtils.finishRefreshAndLoad(binding.refreshLayout)
            // A page with hasNext = false turns load-more off, so the list cannot request past its
            // last page.
            binding.refreshLayout.setEnableLoadMore(hasNext)
            if (refresh) {
                adapter.setDataSource(hasNext, list)
            } else {
                adapter.appendCards(hasNext, list)
            }
            when {
                adapter.hasCards() && !binding.stateSwitch.isShowingContent() -> binding.stateSwitch.showContent()
                adapter.isAdapterEmpty && !binding.stateSwitch.isShowingEmpty() -> binding.stateSwitch.showEmpty()
            }
        }
    }
    private val onError: (throwable: ApiException) -> Unit = {
        handleError(it)
    }
    private fun handleError(throwable: ApiException) {
        binding?.let { binding ->
            binding.refreshLayout?.let { ViewStateUtils.finishRefreshAndLoad(it) }
        }
        binding?.let { binding ->
            if (adapter.isAdapterEmpty && !binding.stateSwitch.isShowingError()) {
                if (NetUtils.isConnected()) {
                    binding.stateSwitch.showSvrMsg()
                } else {
                    binding.stateSwitch.showError()
                }
            }
        }
    }
    private fun loadData(isRefresh: Boolean) {
        binding?.let { binding ->
            if(!binding.stateSwitch.isShowingLoading() && adapter.isAdapterEmpty) {
                binding.stateSwitch.showLoading()
            }
        }
        presenter.fetchCircles(isRefresh, onSuccess, onError)
    }
}
