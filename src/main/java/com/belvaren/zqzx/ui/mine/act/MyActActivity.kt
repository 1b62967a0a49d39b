/*
 * Shows a paged list of cards from MyActController in NewsCardAdapter, with pull-to-refresh,
 * load-more and a state layout for empty, error and content views. onAfterCreated wires the views
 * first, then requests the first page. The controller answers through either onSubscribeResult or
 * onLoadError. A refresh replaces the adapter's cards and a load-more appends to them, while the
 * hasNext flag is handed to both the adapter and the refresh layout.
 */
package com.belvaren.zqzx.ui.mine.act

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.constants.RouterUtils
import app.ext.setupStateListeners
import app.ext.showErrorState
import app.lifecycle.ToastUtils
import cn.bratetia.android.logger.Logger
import cn.bratetia.http.exception.ApiException
import com.bribetec.stateswitchlayout.StateSwitchLayout
import com.gyf.immersionbar.ktx.immersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseCompatActivity
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ActivityMyActBinding
import com.belvaren.zqzx.ui.main.fragment.home.adapter.NewsCardAdapter
import com.belvaren.zqzx.util.ViewStateUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class MyActActivity : BaseCompatActivity<ActivityMyActBinding>() {

    /**
     * Created on the first loadData call and given the activity lifecycle.
     */
    val controller by lazy { MyActController(this, lifecycle) }

    val adapter by lazy { NewsCardAdapter("MY_ACT", lifecycleScope) }

    override fun getGenericClass(): Class<ActivityMyActBinding> = ActivityMyActBinding::class.java

    override fun getLayoutResId(): Int = R.layout.v

    override fun onAfterCreated(savedInstanceState: Bundle?) {
        super.onAfterCreated(savedInstanceState)
        binding?.apply {
            immersionBar {
                statusBarDarkFont(true)
                titleBar(toolbar)
            }
            toolbar.onNavigationClick = { finish() }
            // Retrying from the empty or error view reloads the first page.
            stateSwitchLayout.setupStateListeners({
                loadData(true)
            })
            tvActMore.setOnClickListener {
                RouterUtils.openAllAct()
            }
            // recyclerView
            recyclerView.apply {
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                adapter = this@MyActActivity.adapter
            }
            // refreshLayout
            refreshLayout.setOnRefreshLoadMoreListener(
                object : OnRefreshLoadMoreListener {
                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        loadData(true)
                    }

                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        loadData(false)
                    }
                }
            )
        }
        // Runs after all listeners are set, so the callbacks find the views ready.
        loadData(true)
    }

    /**
     * 加载数据。
     *
     * @param isRefresh true刷新(第一页)，false加载更多
     */
    private fun loadData(isRefresh: Boolean) = controller.loadList(isRefresh, ::onSubscribeResult, ::onLoadError)

    /**
     * 列表请求结果回调
     */
    private fun onSubscribeResult(hasNext: Boolean, isRefresh: Boolean, list: ArrayList<CardBody>?) {
        Logger.log("doSubscribe, hasNext:${hasNext}, isRefresh:${isRefresh}, list:${list?.size} ")
        binding?.apply {
            // Only an empty first page shows the empty state; an empty load-more page keeps the
            // existing content, e.g. 20 cards stay visible when page two returns none.
            if (isRefresh && (list.isNullOrEmpty())) {
                // 数据为空的状态
                stateSwitchLayout.switchState(StateSwitchLayout.STATE_EMPTY)
                ViewStateUtils.finishRefreshLoadMore(refreshLayout, hasNext)
            } else {
                // Switches back to content only when another state is showing, e.g. after an
                // earlier empty or error view.
                if (!stateSwitchLayout.isShowingContent()) {
                    stateSwitchLayout.switchState(StateSwitchLayout.STATE_CONTENT)
                }
                ViewStateUtils.finishRefreshLoadMore(refreshLayout, hasNext)
            }
        }
        // Runs even for an empty refresh, so old cards are replaced by the null or empty list.
        if (isRefresh) {
            adapter.setDataSource(hasNext, list)
        } else {
            adapter.appendCards(hasNext, list)
        }
    }

    private fun onLoadError(throwable: ApiException) {
        ToastUtils.show(throwable.message ?: "未知错误，请联系我们")
        // Closes whichever of refresh or load-more is pending, since the caller is not known here.
        ViewStateUtils.finishRefreshAndLoad(binding?.refreshLayout)
        // With cards already listed, the error shows only as a toast and the list stays in place.
        if (adapter.itemCount <= 0) {
            binding?.apply {
                stateSwitchLayout.showErrorState(2, throwable)
            }
        }
    }
}
