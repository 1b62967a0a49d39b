/*
 * Shows a paged list of live-stream preview cards with pull-to-refresh, load-more and a state view
 * for loading, content, empty, server-message and error. onAfterCreated sets up the status bar,
 * back button, retry clicks, refresh listeners and the RecyclerView, then loads the first page.
 * requestData hands paging to LiveTrailerPresenter, which reports back through onLoaded or
 * onError. onLoaded replaces or appends cards and picks content or empty. onError shows an error
 * view only when there are no cards.
 */
package com.belvaren.zqzx.ui.main.fragment.home.live

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bratetia.http.exception.ApiException
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseCompatActivity
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ActivityLiveTrailerBinding
import com.belvaren.zqzx.lib.network.NetUtils
import com.belvaren.zqzx.ui.main.fragment.home.adapter.NewsCardAdapter
import com.belvaren.zqzx.util.ViewStateUtils

/**
 * 视频直播预告
 */
class LiveTrailerActivity : BaseCompatActivity<ActivityLiveTrailerBinding>() {
    /**
     * Created on first access. requestData, onLoaded and onError all read its empty state to
     * choose which state view to show.
     */
    private val newsAdapter by lazy { createNewsAdapter() }
    val presenter by lazy { createPresenter() }

    //<editor-fold desc="Event">
    @Suppress("UNUSED_PARAMETER")
    fun onBackClicked(v: View) {
        finish()
    }

    @Suppress("UNUSED_PARAMETER")
    fun onContentBtnClicked(v: View) {
        // A retry from the error, server-message or empty view always reloads from page one.
        requestData(true)
    }
    //</editor-fold desc="Event">

    //<editor-fold desc="Presenter: LiveTrailerPresenter">
    private fun createNewsAdapter() = NewsCardAdapter("", lifecycleScope)

    /**
     * The presenter keeps the page cursor between calls, so each load-more continues from where
     * the previous page stopped.
     */
    private fun createPresenter() = LiveTrailerPresenter(this)
    //</editor-fold desc="Presenter: LiveTrailerPresenter">

    //<editor-fold desc="Request">
    private fun requestData(isRefresh: Boolean) {
        binding?.let {
            // Loading is shown only over an empty list, so refreshing or loading more while cards
            // are visible keeps them on screen.
            if (!it.stateSwitch.isShowingLoading() && newsAdapter.isAdapterEmpty) {// 列表为空且未在Loading时走Loading
                it.stateSwitch.showLoading()
            }
        }
        // The result arrives later through one of the two callbacks below.
        presenter.requestLiveList(isRefresh, onLoaded, onError)
    }

    /**
     * Stops the refresh or load indicator first. Load-more stays enabled only while hasNext is
     * true, so the last page cannot start another request.
     */
    private val onLoaded: (Boolean, newList: ArrayList<CardBody>, hasNext: Boolean) -> Unit = { isRefresh, newList, hasNext ->
        binding?.run {
            ViewStateUtils.finishRefreshAndLoad(refreshLayout)
            refreshLayout.setEnableLoadMore(hasNext)
            // 1.刷新数据
            if (isRefresh) {
                newsAdapter.setDataSource(hasNext, newList)
            } else {
                newsAdapter.appendCards(hasNext, newList)
            }
            // 2.更新UI
            if (newsAdapter.hasCards() && !stateSwitch.isShowingContent()) {
                stateSwitch.showContent()
            } else if (newsAdapter.isAdapterEmpty && !stateSwitch.isShowingEmpty()) {// 列表显示空了
                stateSwitch.showEmpty()
            }
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private val onError: (throwable: ApiException) -> Unit = { throwable ->
        binding?.refreshLayout?.let { ViewStateUtils.finishRefreshAndLoad(it) }
        if (binding != null && newsAdapter.isAdapterEmpty && !binding!!.stateSwitch.isShowingError()) {
            if (NetUtils.isConnected()) {
                binding?.stateSwitch?.showSvrMsg()
            } else {
                binding?.stateSwitch?.showError()
            }
        }
    }
    //</editor-fold desc="Request">

    override fun getGenericClass() = ActivityLiveTrailerBinding::class.java

    override fun getLayoutResId() = R.layout.activity_live_trailer

    override fun onAfterCreated(savedInstanceState: Bundle?) {
        super.onAfterCreated(savedInstanceState)
        // The binding may be null, so all view setup happens inside this block, while the first
        // request is made in any case.
        binding?.also {
            // 浸状栏
            val immersionBar = ImmersionBar.with(this, false)
            immersionBar.statusBarDarkFont(true)
            immersionBar.titleBar(it.stateBar)
            immersionBar.init()
            // 返回
            it.ivBack.setOnClickListener(::onBackClicked)
            // 状态
            it.stateSwitch.setErrorClickListener(::onContentBtnClicked)
            it.stateSwitch.setSvrMsgClickListener(::onContentBtnClicked)
            it.stateSwitch.setEmptyClickListener(::onContentBtnClicked)
            // 刷新加载
            it.refreshLayout.setOnRefreshListener { _ -> requestData(true) }
            it.refreshLayout.setOnLoadMoreListener { _ -> requestData(false) }
            // RecyclerView
            it.recyclerView.layoutManager = LinearLayoutManager(this)
            it.recyclerView.adapter = newsAdapter
        }
        requestData(true)
    }
}
