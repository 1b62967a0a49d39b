/*
 * Shows one column's card feed in a RecyclerView with pull-to-refresh and load-more. The column's
 * NodeBody comes in through the arguments set by create. initView builds a NodeNewsPageRequest
 * from its id, wires up the list, the refresh listener and the AutoPlayerHelper, then asks for the
 * first page. Every load goes through loadData, and FullCardsLoader answers through resultCallback
 * or errorCallback, which switch the StateSwitchLayout state, fill or extend the adapter and end
 * the refresh spinner. Auto-play starts shortly after each refresh and on resume, and the fragment
 * is handed to VideoUtils on pause and resume.
 */
package com.belvaren.zqzx.ui.column

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bratetia.android.fragment.CompatFragment
import cn.bratetia.android.logger.Logger
import cn.bratetia.http.exception.ApiException
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.body.RecTagBody
import com.belvaren.zqzx.body.ShareBody
import com.belvaren.zqzx.databinding.FragmentColumnChildBinding
import com.belvaren.zqzx.ui.main.fragment.home.adapter.NewsCardAdapter
import com.belvaren.zqzx.ui.main.fragment.home.controller.FullCardsLoader
import com.belvaren.zqzx.ui.main.fragment.home.controller.NodeNewsPageRequest
import com.belvaren.zqzx.util.BundleUtils
import com.belvaren.zqzx.util.ViewStateUtils
import com.belvaren.zqzx.widget.autoplay.AutoPlayerHelper
import com.bribetec.stateswitchlayout.StateSwitchLayout
import sk.VideoUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.ui2.ThreadUtils
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import app.lifecycle.ToastUtils

class ColumChildFragment : CompatFragment<FragmentColumnChildBinding>() {
    companion object Factory {
        /**
         * Stores the node in the arguments under the same key that initView reads it back with, so
         * the fragment can be rebuilt from its Bundle.
         */
        fun create(nodeBody: NodeBody): ColumChildFragment {
            val bundle = Bundle().apply {
                putParcelable("key_node_object", nodeBody)
            }
            val fragment = ColumChildFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    var nodeId: String? = null
    /**
     * Created lazily on first use, which happens in initView, and then kept for the fragment's
     * lifetime.
     */
    private val adapter: NewsCardAdapter by lazy { NewsCardAdapter("CHANNEL", lifecycleScope) }

    var nodeBody: NodeBody? = null
    var shareBody: ShareBody? = null

    /**
     * Success path for both the first page and load-more. The nodeBody and shareBody parameters
     * shadow the fields, which is why the body uses this. Both fields are overwritten on every
     * result, including with null.
     */
    private val resultCallback = fun(
            hasNext: Boolean,
            isRefresh: Boolean,
            list: ArrayList<CardBody>?,
            nodeBody: NodeBody?,
            shareBody: ShareBody?,
            recTagBody: RecTagBody?,
    ) {
        Logger.instance.log("hasNext:$hasNext, isRefresh:$isRefresh, list:${list?.size?.toString()}, nodeBody:$nodeBody")
        this.shareBody = shareBody
        this.nodeBody = nodeBody
        binding?.apply {
            // A refresh replaces the whole list. An empty or null refresh only shows the empty
            // state and leaves the adapter's earlier cards untouched.
            if (isRefresh) {
                if (!list.isNullOrEmpty()) {
                    adapter.setDataSource(hasNext, list)
                    stateSwitchLayout.switchState(StateSwitchLayout.STATE_CONTENT)
                } else {
                    //空页面
                    stateSwitchLayout.switchState(StateSwitchLayout.STATE_EMPTY)
                }
            } else {
                // Load-more appends even when the list is null or empty, and it does not touch the
                // state layout, so the content view stays as it was.
                adapter.appendCards(hasNext, list)
            }
            // 停止刷新.
            ViewStateUtils.finishRefreshLoadMore(refreshLayout, hasNext)
            // 自动播放一次.
            if (isRefresh) {
                // This is posted with a 100 ms delay instead of run inline, so the cards set above
                // are already in the adapter when playFirstVisible looks for a visible item.
                ThreadUtils.postDelayed(this@ColumChildFragment, 100L) { startAutoPlay() }
            }
        }

    }
    /**
     * Failure path for both kinds of load. The error state appears only when the adapter has no
     * items, so a failed load-more, or a failed refresh over earlier cards, keeps those cards on
     * screen.
     */
    private val errorCallback = fun(throwable: ApiException) {
        ToastUtils.show(throwable.message)
        ViewStateUtils.finishRefreshAndLoad(binding?.refreshLayout)
        if (adapter.itemCount == 0) binding?.stateSwitchLayout?.switchState(StateSwitchLayout.STATE_ERROR)
    }

    /**
     * Null until initView runs, so a loadData call before then does nothing.
     */
    private var presenter: FullCardsLoader? = null
    private var autoPlayer: AutoPlayerHelper? = null

    private fun loadData(isRefresh: Boolean) {
        presenter?.loadCards(isRefresh, resultCallback, errorCallback)
    }

    /** 启动自动播放.*/
    private fun startAutoPlay() = autoPlayer?.playFirstVisible()

    /** 恢复自动播放.*/
    private fun resumeAutoPlay() = autoPlayer?.playIfIdle()

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val nodeBody = BundleUtils.getParcelableCompat(arguments, "key_node_object", NodeBody::class.java)
        nodeId = nodeBody?.nodeId.toString()
        // initialize
        presenter = NodeNewsPageRequest(
                nodeId!!,
                requireContext(),
                lifecycle,
                lifecycleScope,
        )
        autoPlayer = AutoPlayerHelper()
        binding?.apply {
            recyclerView.run {
                layoutManager = LinearLayoutManager(this@ColumChildFragment.context, RecyclerView.VERTICAL, false)
                adapter = this@ColumChildFragment.adapter
                autoPlayer?.attachRecyclerView(recyclerView)
            }
            // 单纯的刷新功能，由Fragment直接控制.
            refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                // true replaces the list through the refresh branch of resultCallback, and false
                // appends through its load-more branch.
                override fun onRefresh(refreshLayout: RefreshLayout) = loadData(true)
                override fun onLoadMore(refreshLayout: RefreshLayout) = loadData(false)
            })
        }
        // Initial load; the state layout changes only once one of the callbacks arrives.
        loadData(true)
    }

    override fun getGenericClass(): Class<FragmentColumnChildBinding> {
        return FragmentColumnChildBinding::class.java
    }

    override fun getLayoutResId(): Int {
        return R.layout.z1
    }

    override fun onDetach() {
        super.onDetach()
        // Undoes the attachRecyclerView call made in initView.
        autoPlayer?.detachRecyclerView()
    }

    override fun onPause() {
        super.onPause()
        VideoUtils.unfocusFragmentVideos(this)
    }

    override fun onResume() {
        super.onResume()
        VideoUtils.focusFragmentVideos(this)
        // Same 100 ms post as after a refresh, but it calls playIfIdle instead of
        // playFirstVisible.
        ThreadUtils.postDelayed(this, 100L) { resumeAutoPlay() }
    }

}
