/*
 * Shows a paged list of messages, with pull-to-refresh, load-more and a state layout for loading
 * results and errors. On creation it sets up the toolbar, state layout, refresh layout and list,
 * then asks the controller for the first page and calls clearRedDot. The controller does the
 * fetching; the activity passes it callbacks that fill the adapter and then call finishRefresh.
 * finishRefresh ends the running refresh or load-more and turns load-more on only while
 * controller.hasNext() is true. Errors appear in the state layout on first load and retry, or as a
 * toast on a user refresh or next page.
 */
package com.belvaren.zqzx.ui.mine.message

import android.os.Bundle
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.FocusForbidLinearLayoutManager
import app.lifecycle.ToastUtils
import cn.bratetia.android.activity.SwipeCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.databinding.ActivityMyMessageBinding
import com.belvaren.zqzx.ui.mine.message.adapter.MyMessageAdapter
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class MyMessageActivity : SwipeCompatActivity<ActivityMyMessageBinding>() {
    /**
     * Built lazily with this activity's lifecycle on first use, which is the loadData call in
     * onAfterCreated.
     */
    val controller: MyMessageController by
            lazy { return@lazy MyMessageController(lifecycle) }
    val mAdapter = MyMessageAdapter()

    override fun getGenericClass(): Class<ActivityMyMessageBinding> {
        return ActivityMyMessageBinding::class.java
    }

    override fun getLayoutResId(): Int = R.layout.A
    override fun onAfterCreated(savedInstanceState: Bundle?) {
        initView()
        loadData()
        controller.clearRedDot()
    }

    private fun initView() {
        ImmersionBar.with(this, false)
                .apply {
                    statusBarDarkFont(true)
                    titleBar(binding!!.includedToolbar.clTopBar)
                }.init()
        binding!!.includedToolbar.tvTitle.text = getString(R.string.n6)
        binding!!.includedToolbar.ivBack.setOnClickListener {
            finish()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        initStateLayout()
        initRefresh()
        initRecyclerView()
    }

    private fun initStateLayout() {
        binding!!.stateSwitchLayout.run {
            // error
            setErrorClickListener {
                loadData()
                CdpAutoTrackHelper.trackViewOnClick(it)
            }

            setSvrMsgClickListener {
                loadData()
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    private fun initRefresh() {
        binding!!.refreshLayout.run {
            setOnRefreshListener {
                loadData(true)
            }
            setOnLoadMoreListener {
                loadNextPage()
            }
            setEnableFooterFollowWhenNoMoreData(true)
            setReboundInterpolator(DecelerateInterpolator())
        }
    }

    private fun initRecyclerView() {
        binding!!.recyclerView.run {
            layoutManager =
                    FocusForbidLinearLayoutManager(
                            this@MyMessageActivity
                    )
            // A zero change duration and no change animations keep rows from animating when
            // existing items are updated.
            itemAnimator = DefaultItemAnimator().apply {
                changeDuration = 0
                supportsChangeAnimations = false
            }
            adapter = mAdapter
        }
    }

    /**
     * userRefresh is true only from pull-to-refresh. In that case the state layout is left as it
     * is and any error is toasted, so a visible list is not swapped for an error view.
     */
    private fun loadData(userRefresh: Boolean = false) {
        controller.loadFirstPage(
                success = {
                    mAdapter.replaceItems(list = it.list, isLast = !it.hasNext)
                },
                switchState = { state, throwable ->
                    finishRefresh(true, controller.hasNext(), throwable)
                    if (!userRefresh) {
                        // switch state layout
                        binding!!.stateSwitchLayout.switchState(state)
                        throwable?.let {
                            binding!!.stateSwitchLayout.setSvrMsgContent(it.message)
                        }
                    } else {
                        throwable?.let {
                            ToastUtils.show(it.message)
                        }
                    }
                }
        )
    }

    /**
     * A non-null throwable in onFinish marks the load-more as failed and is shown as a toast.
     */
    private fun loadNextPage() {
        controller.loadNextPage(
                success = {
                    mAdapter.appendItems(list = it.list, isLast = !it.hasNext)
                },
                onFinish = {
                    finishRefresh(false, controller.hasNext(), it)
                    it?.let {
                        ToastUtils.show(it.message)
                    }
                }
        )
    }

    /**
     * needFinish true ends pull-to-refresh; false ends load-more, reporting success when throwable
     * is null. For example, after the last page hasNext is false, so load-more is disabled.
     */
    private fun finishRefresh(needFinish: Boolean, hasNext: Boolean, throwable: Throwable? = null) {
        if (needFinish) {
            binding!!.refreshLayout.finishRefresh()
        } else {
            binding!!.refreshLayout.finishLoadMore(throwable == null)
        }
        binding!!.refreshLayout.setEnableLoadMore(hasNext)
    }
}
