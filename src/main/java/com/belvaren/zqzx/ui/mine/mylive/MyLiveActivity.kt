/*
 * Shows the user's live list with pull-to-refresh and load-more, loading pages through
 * MyLiveController and passing the results to MyLiveAdapter. Each request passes the onSuccess and
 * onError lambdas. onSuccess picks the switch-layout state and then replaces or appends the
 * adapter data, and onError ends the pending indicator. The refreshing flag links them: the
 * listener sets it, onSuccess overwrites it with the refresh value it receives, and onError reads
 * it to choose which indicator to finish. onResume asks for a fresh first page each time the
 * screen comes back.
 */
package com.belvaren.zqzx.ui.mine.mylive

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import app.constants.RouterUtils
import cn.bratetia.android.widget.recyclerview.decoration.LinearDecoration
import cn.bratetia.http.exception.ApiException

import com.bribetec.stateswitchlayout.StateSwitchLayout
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseCompatActivity
import com.belvaren.zqzx.body.LiveBody
import com.belvaren.zqzx.databinding.ActivityMyLiveBinding
import com.belvaren.zqzx.ui.mine.mylive.adapter.MyLiveAdapter
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

import com.belvaren.zqzx.util.ViewStateUtils

import com.scwang.smart.refresh.layout.api.RefreshLayout

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class MyLiveActivity : BaseCompatActivity<ActivityMyLiveBinding>() {

    private val adapter: MyLiveAdapter by lazy { MyLiveAdapter() }

    /**
     * Built lazily on the first request, with this activity's lifecycle.
     */
    private val controller: MyLiveController by lazy { MyLiveController(lifecycle) }

    /**
     * Tracks which indicator is in flight: onSuccess uses it to choose between replacing and
     * appending, and onError uses it to choose between finishRefresh and finishLoadMore.
     */
    private var refreshing = false

    override fun getLayoutResId(): Int = R.layout.z

    override fun getGenericClass(): Class<ActivityMyLiveBinding> {
        return ActivityMyLiveBinding::class.java
    }

    override fun onAfterCreated(savedInstanceState: Bundle?) {
        super.onAfterCreated(savedInstanceState)
        // binding is nullable; while it is null nothing here is set up, and the callbacks below
        // also do nothing.
        binding?.let { binding ->

            binding.layoutTopBar.ivBack.setOnClickListener {
                onBackClick(it)
            }
            binding.layoutTopBar.tvTitle.text = getString(R.string.m6)

            binding.recyclerView.layoutManager = LinearLayoutManager(this)
            binding.recyclerView.addItemDecoration(
                LinearDecoration(
                    1f,
                    getColor(R.color.z1),
                    false
                )
            )
            // The loading state set at the end of this block stays until the first onSuccess or
            // onError, since both switch the layout while the adapter is empty.
            binding.recyclerView.adapter = this.adapter

            binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    refreshing = true
                    controller.requestLives(
                        success = onSuccess,
                        error = onError,
                        refresh = true
                    )
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    refreshing = false
                    controller.requestLives(
                        success = onSuccess,
                        error = onError,
                        refresh = false
                    )
                }

            })


            binding.tvPublishLive.setOnClickListener { onPublishClick(it) }

            ImmersionBar.with(this, false).apply {
                statusBarDarkFont(true)
                titleBar(binding.layoutTopBar.clTopBar)
            }.init()

            // 1: loading state
            binding.mStateSwitchLayout.switchState(StateSwitchLayout.STATE_LOADING)
        }

    }

    // States: 3 = empty, 4 = content
    private val onSuccess: (ArrayList<LiveBody>, Boolean, Boolean) -> Unit = { data, refresh, hasNext ->
        refreshing = refresh
        binding?.let {
            // Checked before the adapter is updated, so hasNoItems reports the previous contents.
            // Empty data on a refresh or on an empty list shows state 3, the first non-empty load
            // shows state 4, and later loads leave the state alone.
            if (data.isEmpty() && (refresh || adapter.hasNoItems())) {
                it.mStateSwitchLayout.switchState(StateSwitchLayout.STATE_EMPTY)
            } else if (adapter.hasNoItems()) {
                it.mStateSwitchLayout.switchState(StateSwitchLayout.STATE_CONTENT)
            }
            // refreshing was just set from refresh, so a refresh replaces the list and a load-more
            // appends to it.
            if (refreshing) {
                adapter.setLiveBodies(data)
            } else {
                adapter.appendBodies(data)
            }
            // hasNext is handed on with the refresh layout, so ViewStateUtils ends the indicator
            // here on both paths.
            ViewStateUtils.finishRefreshLoadMore(it.refreshLayout, hasNext)
        }
    }

    // State 5 = error
    private val onError: (ApiException) -> Unit = { api ->
        binding?.let {
            if (refreshing) {
                it.refreshLayout.finishRefresh()
            } else {
                it.refreshLayout.finishLoadMore()
            }
            // When rows are already on screen, an error leaves them visible; only an empty list
            // switches to the error state.
            if (adapter.hasNoItems()) {
                it.mStateSwitchLayout.switchState(StateSwitchLayout.STATE_SVR_MSG)
            }
        }
    }

    /**
     * Runs on the first show and again on every return to this screen, reloading from the first
     * page. It does not set refreshing; onSuccess sets it from refresh.
     */
    override fun onResume() {
        super.onResume()
        controller.requestLives(
            success = onSuccess,
            error = onError,
            refresh = true
        )
    }

    private fun onBackClick(v: View) {
        finish()
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onPublishClick(v: View) {
        // Opens the publish screen with a null argument; when the user comes back, onResume
        // reloads the list.
        RouterUtils.openPublishLive(null)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

}
