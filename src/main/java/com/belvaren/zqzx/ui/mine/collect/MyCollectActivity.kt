/*
 * Shows a paged list of collected cards with pull-to-refresh, load-more and a state layout for
 * empty, error and server-message screens. Pages come from the controller's callbacks and go into
 * the adapter: replaceData on a full load, appendData on load-more. A second callback then settles
 * the refresh layout and the state view. Tapping an item's close view on a collected card asks for
 * confirmation, then cancels the collection and removes the row; on an uncollected card it
 * collects it again. A requesting flag keeps cancel requests from overlapping.
 */
package com.belvaren.zqzx.ui.mine.collect

import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.FocusForbidLinearLayoutManager
import app.lifecycle.ToastUtils
import cn.bratetia.android.activity.SwipeCompatActivity
import com.bribetec.stateswitchlayout.StateSwitchLayout
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ActivityMyCollectBinding
import com.belvaren.zqzx.ui.mine.collect.adapter.MyCollectAdapter
import com.belvaren.zqzx.util.DialogUtils
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import listener.ItemClickListener

class MyCollectActivity : SwipeCompatActivity<ActivityMyCollectBinding>() {
    /**
     * Created on first use with the activity's lifecycle; loadData in onAfterCreated is that first
     * use.
     */
    val controller by lazy { MyCollectController(this.lifecycle) }
    private val adapter = MyCollectAdapter("collect", lifecycleScope)

    // Set while a cancel-collect request is running
    private var requesting = false

    /**
     * initView runs before loadData, so the adapter, listeners and state layout are in place
     * before the first response arrives.
     */
    override fun onAfterCreated(savedInstanceState: Bundle?) {
        window.setWindowAnimations(0)
        val immersionBarH = ImmersionBar.with(this, false)
        immersionBarH.statusBarDarkFont(true)
        immersionBarH.titleBar(binding!!.includedToolbar.clTopBar)
        immersionBarH.init()
        initView()
        loadData()
        window.setBackgroundDrawableResource(
            android.R.color.transparent,
        )
        // A clickable root consumes touches that land on it outside any child view.
        binding?.root?.isClickable = true
        binding?.root?.isFocusable = true
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutResId(): Int = R.layout.activity_my_collect

    override fun getGenericClass(): Class<ActivityMyCollectBinding> = ActivityMyCollectBinding::class.java

    private fun loadMore() {
        // A successful page is appended. Load-more is marked failed only when an error is present,
        // and it stays enabled only while hasNextPage() is true.
        controller.loadNextPage({
            adapter.appendData(it.list, it.hasNext)
        }, {
            finishRefresh(false, controller.hasNextPage(), it)
            if (it != null) {
                ToastUtils.show(it.message)
            }
        })
    }

    private fun initView() {
        binding!!.includedToolbar.tvTitle.text = getString(R.string.my_collect)
        binding!!.includedToolbar.ivBack.setOnClickListener {
            finish()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        initStateLayout()
        initRefreshLayout()
        initRecyclerView()
        adapter.clickListener = (object : ItemClickListener {
            override fun onItemClick(
                view: View,
                position: Int,
            ) {
                // Only the close view inside an item reacts; taps anywhere else in the item are
                // ignored here.
                if (view.id == R.id.close) {
                    val list = adapter.items

                    // A position of -1 or one past the current list is dropped, so a tap that
                    // arrives after the list has shrunk cannot index out of range.
                    if (position == -1 || position >= list.size) return
                    val body = list[position]

                    if (body is CardBody) {
                        // Cancelling needs the dialog's confirmation. Collecting happens straight
                        // away, with no dialog and no requesting guard.
                        if (body.isCollect) {
                            DialogUtils.showCommonDialog(
                                this@MyCollectActivity,
                                "",
                                this@MyCollectActivity.getString(R.string.cancel_collect_tip),
                                {
                                    removeCollect(body, position)
                                    it.dismiss()
                                },
                            )
                        } else {
                            addCollect(body, position)
                        }
                    }
                }
            }
        })
    }

    /**
     * 添加或者删除收藏
     */

    fun removeCollect(
        it: CardBody,
        position: Int,
    ) {
        // A second tap while a cancel is in flight, or during the short delay after removal,
        // returns here.
        if (requesting) return
        requesting = true
        // isCollect is true on this path, so the request is sent with cancel = true. onFinish also
        // runs after success; then only the response text is shown and onItemRemoved clears
        // requesting, otherwise onCollectFailed clears it.
        var removed = false
        controller.toggleFavorite(it.contId, it.isCollect, { removed = true; onItemRemoved(position) }, { msg -> if (removed) showToast(msg) else onCollectFailed(msg) })
    }

    fun addCollect(
        it: CardBody,
        position: Int,
    ) {
        // On success, only this row's flag is flipped and redrawn; messages from the final
        // callback are shown as toasts.
        controller.toggleFavorite(it.contId, it.isCollect, { markCollected(it, position) }, { msg -> showToast(msg) })
    }


    private fun markCollected(body: CardBody, position: Int) {
        body.isCollect = true
        adapter.notifyItemChanged(position)
    }

    private fun onItemRemoved(position: Int) {
        // Deletion is posted to the recycler view's queue rather than done inside the callback.
        // Once the last row is gone, the empty state replaces the list.
        binding?.recyclerView?.post {
            adapter.deleteData(position)
            if (adapter.items.isEmpty()) {
                binding?.stateSwitchLayout?.showEmpty()
            }
            // requesting is cleared 80 ms after deletion, so taps in that window are still
            // ignored.
            binding?.recyclerView?.postDelayed({ requesting = false }, 80)
        }
    }

    private fun onCollectFailed(msg: String?) {
        // Failure clears the flag at once, so the user can retry immediately.
        requesting = false
        showToast(msg)
    }

    private fun showToast(msg: String?) {
        // A null message shows no toast.
        msg?.let { ToastUtils.show(it) }
    }

    fun initRefreshLayout() {
        val refreshLayout = binding!!.refreshLayout
        // Pull-to-refresh reloads with isRefresh = true. That is the only path that ends the
        // refresh spinner and toasts an error.
        refreshLayout.setOnRefreshListener {
            loadData(true)
        }
        refreshLayout.setOnLoadMoreListener {
            loadMore()
        }
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        refreshLayout.setReboundInterpolator(DecelerateInterpolator())
    }

    fun initStateLayout() {
        val stateSwitchLayout = binding!!.stateSwitchLayout
        // Both retry entries reload without the refresh flag, so they show no toast and don't call
        // finishRefresh.
        stateSwitchLayout.setErrorClickListener {
            loadData()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        stateSwitchLayout.setSvrMsgClickListener {
            loadData()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun initRecyclerView() {
        val layoutManager = FocusForbidLinearLayoutManager(this)
        binding!!.recyclerView.layoutManager = layoutManager
        // With change animations off and a zero duration, notifyItemChanged in markCollected
        // redraws the row without a fade.
        val itemAnimator = DefaultItemAnimator()
        itemAnimator.let {
            it.setChangeDuration(0)
            // 解决：notify刷新的item会闪动一下
            it.setSupportsChangeAnimations(false)
        }
        binding!!.recyclerView.itemAnimator = itemAnimator
        binding!!.recyclerView.adapter = adapter
    }

    private fun loadData(isRefresh: Boolean = false) {
        controller.requestData(
            {
                adapter.replaceData(
                    it.list,
                    it.hasNext,
                )
            },
            { i, e ->
                if (adapter.itemCount <= 0) {
                    binding!!.stateSwitchLayout.switchState(i)
                } else {
                    if (binding?.stateSwitchLayout?.isShowingContent() == false) {
                        binding?.stateSwitchLayout?.switchState(StateSwitchLayout.STATE_CONTENT)
                    }
                }
                // The server-message text is updated on every error, even when that screen is not
                // shown.
                if (e != null) {
                    binding!!.stateSwitchLayout.setSvrMsgContent(e.message)
                }
                if (isRefresh) {
                    finishRefresh(true, controller.hasNextPage(), e)
                    if (e != null) {
                        ToastUtils.show(e.message)
                    }
                }
            },
        )
    }

    private fun finishRefresh(
        isRefresh: Boolean,
        hasNext: Boolean,
        e: Throwable? = null,
    ) {
        // A refresh ends the header animation. Otherwise load-more ends, succeeding only when e is
        // null. In both cases, load-more is then enabled according to hasNext.
        if (isRefresh) {
            binding!!.refreshLayout.finishRefresh()
        } else {
            binding!!.refreshLayout.finishLoadMore(e == null)
        }
        binding!!.refreshLayout.setEnableLoadMore(hasNext)
    }
}
