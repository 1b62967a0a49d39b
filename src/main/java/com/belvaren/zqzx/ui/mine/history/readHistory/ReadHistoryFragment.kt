/*
 * Shows a paged list of news cards in a refreshable list with a full-screen state layout for
 * loading, error and server-message states. Fetching and paging are delegated to
 * ReadHistoryController, whose results feed NewsCardAdapter. The first page is loaded once the
 * view is ready and again on retry or pull-to-refresh. Further pages are appended on load-more.
 * Every finished request runs through finishRefresh, which stops the matching indicator and
 * enables load-more only while the controller reports a next page.
 */
package com.belvaren.zqzx.ui.mine.history.readHistory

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
import com.belvaren.zqzx.databinding.FragmentReadHistoryBinding
import com.belvaren.zqzx.ui.main.fragment.home.adapter.NewsCardAdapter

class ReadHistoryFragment : CompatFragment<FragmentReadHistoryBinding>() {
    override fun getLayoutResId(): Int = R.layout.fragment_read_history
    override fun getGenericClass(): Class<FragmentReadHistoryBinding> = FragmentReadHistoryBinding::class.java

    /**
     * The controller is given the fragment lifecycle, and its hasNextPage value decides whether
     * load-more stays enabled after each request.
     */
    private val controller = ReadHistoryController(lifecycle)
    private val adapter = NewsCardAdapter("readHistory", lifecycleScope)

    /**
     * This stays null until initRecyclerView runs, so it is only usable after onViewReady.
     */
    private var layoutManager: LinearLayoutManager? = null

    override fun onViewReady(view: View, savedInstanceState: Bundle?) {
        initView()
        loadFirstPage()
    }

    private fun initView() {
        initStateLayout()
        initRefreshLayout()
        initRecyclerView()
    }

    private fun initRecyclerView() {
        layoutManager = FocusForbidLinearLayoutManager(context)
        binding!!.recyclerView.apply {
            setLayoutManager(this@ReadHistoryFragment.layoutManager)
            // Change animations are turned off so that rebinding an updated card redraws it in
            // place without the default cross-fade.
            val animator = DefaultItemAnimator().apply {
                changeDuration = 0
                supportsChangeAnimations = false
            }
            itemAnimator = animator
            adapter = this@ReadHistoryFragment.adapter
        }
    }

    private fun initStateLayout() {
        binding!!.stateSwitchLayout.setErrorClickListener {
            loadFirstPage()
        }
        binding!!.stateSwitchLayout.setSvrMsgClickListener {
            loadFirstPage()
        }
    }

    private fun initRefreshLayout() {
        binding!!.refreshLayout.apply {
            // Passing true keeps the current list on screen and reports errors as a toast instead
            // of switching the state layout.
            setOnRefreshListener {
                loadFirstPage(true)
            }
            setOnLoadMoreListener {
                loadMore()
            }
            setEnableFooterFollowWhenNoMoreData(true)
            setReboundInterpolator(DecelerateInterpolator())
        }
    }

    private fun loadFirstPage(isFinishRefresh: Boolean = false) {
        // The state callback fires for every state, including loading, so finishRefresh runs only
        // for the states that follow a response or an error.
        controller.refreshData(
        {
            // On Success
            adapter.setDataSource(controller.hasNextPage(), it.list)
        }, { stateCode, e -> // On state change (loading, success, failure)
            if (stateCode != 1) {
                finishRefresh(true, controller.hasNextPage(), e)
            }
            // A first load or a retry (false) drives the full-screen state layout and shows any
            // error message inside it.
            if (!isFinishRefresh) {
                binding!!.stateSwitchLayout.switchState(stateCode)
                e?.let {
                    binding!!.stateSwitchLayout.setSvrMsgContent(it.message)
                }
            } else {
                e?.let {
                    ToastUtils.show(it.message)
                }
            }
        })
    }

    private fun loadMore() {
        // On success the adapter is told whether more pages exist from the response's hasNext. The
        // finish callback instead asks the controller.
        controller.requestData(
            {
                // On Success
                adapter.appendCards(it.hasNext, it.list)
            }, { e -> // on Finish
                finishRefresh(false, controller.hasNextPage(), e)
                e?.let {
                    ToastUtils.show(it.message)
                }
            })
    }

    /**
     * A failed load-more is finished with finishLoadMore(false). Load-more is then enabled only if
     * hasNext is true, so when hasNext is false the footer stops requesting pages.
     */
    private fun finishRefresh(isRefresh: Boolean, hasNext: Boolean, e: Throwable? = null) {
        if (isRefresh) {
            binding!!.refreshLayout.finishRefresh()
        } else {
            binding!!.refreshLayout.finishLoadMore(e == null)
        }
        binding!!.refreshLayout.setEnableLoadMore(hasNext)
    }

    companion object {
        /**
         * Each new instance gets an empty Bundle as its arguments.
         */
        fun create() = ReadHistoryFragment().apply {
            arguments = Bundle()
        }
    }
}
