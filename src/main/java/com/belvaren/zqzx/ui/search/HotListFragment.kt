/*
 * Shows one of two hot lists in a vertical RecyclerView: hot search words through HotWordsAdapter,
 * or hot article cards through NewsCardAdapter, depending on the source integer passed in the
 * arguments. onAttach reads and checks source, initView picks the adapter and top padding from it
 * and wires pull-to-refresh, and both onLazyLoad and refresh call loadData. loadData asks the
 * lazily created SearchHotPresenter for words or articles, and the callback fields route results
 * to showHotWords or showCardList and errors to logLoadError. Each path settles the state layout
 * and ends the refresh animation.
 */
package com.belvaren.zqzx.ui.search

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bratetia.android.fragment.LazyXCompatFragment
import cn.bratetia.android.logger.Logger
import cn.bratetia.http.exception.ApiException
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.HotWordsBody
import com.belvaren.zqzx.databinding.FragmentHotListBinding
import com.belvaren.zqzx.ui.main.fragment.home.adapter.NewsCardAdapter
import com.belvaren.zqzx.util.DimensionCache
import com.belvaren.zqzx.util.ViewStateUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class HotListFragment : LazyXCompatFragment<FragmentHotListBinding>() {
    /**
     * Built on first getLoader() call, so it needs an attached fragment because createLoader calls
     * requireContext.
     */
    private val loader = lazy { createLoader() }
    private var adapter: RecyclerView.Adapter<*>? = null
    /**
     * Set in onAttach before initView reads it; 0 means the argument was missing and is rejected
     * there.
     */
    private var source: Int = 0

    /**
     * Called by showHotWords with the first word of each non-empty result, not by the adapter.
     */
    private var onItemClick: ((HotWordsBody) -> Unit)? = null

    /**
     * 热搜内容返回成功回调
     */
    private val onHotWordsLoaded: (ArrayList<HotWordsBody>) -> Unit = { list ->
        showHotWords(list)
    }

    /**
     * 热文内容返回成功回调
     */
    private val onCardsLoaded: (ArrayList<CardBody>) -> Unit = { list ->
        showCardList(list)
    }

    /**
     * 热搜/热文内容返回失败回调
     */
    private val onLoadError: (ApiException) -> Unit = { e ->
        logLoadError(e)
    }

    override fun getGenericClass(): Class<FragmentHotListBinding> {
        return FragmentHotListBinding::class.java
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_hot_list
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        binding?.let { binding ->
            binding.mRecyclerView.layoutManager = LinearLayoutManager(
                /* context = */requireContext(),
                /* orientation = */RecyclerView.VERTICAL,
                /* reverseLayout = */false
            )
            // The source chosen here also decides the loadData branch, so adapter type and fetch
            // type always match.
            if (source == HotListPagerAdapter.typeHotSearch) {
                adapter = HotWordsAdapter()
                with(binding.mRecyclerView) {
                    setPadding(
                        /* left = */paddingLeft,
                        /* top = */DimensionCache.instance.dp16,
                        /* right = */paddingRight,
                        /* bottom = */paddingBottom
                    )
                }
            } else {
                adapter = NewsCardAdapter("SEARCH_HOT_NEWS", lifecycleScope)
                with(binding.mRecyclerView) {
                    setPadding(
                        /* left = */paddingLeft,
                        /* top = */0,
                        /* right = */paddingRight,
                        /* bottom = */paddingBottom
                    )
                }
            }
            // Stays null until initView runs; the show methods cast it back to the concrete
            // adapter type and skip the update if the cast fails.
            binding.mRecyclerView.adapter = adapter

            binding.mSmartRefreshLayout.apply {
                // Only pull-to-refresh is used, so onLoadMore below is left empty.
                setEnableLoadMore(false)
                setEnableOverScrollDrag(false)
                setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        // A refresh re-runs the same single fetch as the first load.
                        loadData()
                    }

                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                    }
                })
            }
        }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Runs the first fetch when the base class calls this, not in initView.
        loadData()
    }

    private fun showCardList(list: ArrayList<CardBody>) {
        Logger.log("list:${list.size}")
        when {
            // Empty is shown only when the adapter holds nothing and the new list is also empty; a
            // null adapter makes itemCount null, which is not 0, so it falls to the content
            // branch.
            adapter?.itemCount == 0 && list.isEmpty() -> {
                binding?.let { binding ->
                    binding.mStateSwitchLayout?.showEmpty()
                }
            }
            else -> {
                binding?.let { binding ->
                    binding.mStateSwitchLayout.showContent()
                    // Ends the refresh animation started by a pull, so the next pull can fire
                    // again.
                    ViewStateUtils.finishRefreshAndLoad(binding.mSmartRefreshLayout)
                    (adapter as? NewsCardAdapter)?.let { adapter ->
                        adapter.appendCards(false, list)
                    }
                }
            }
        }
    }

    private fun loadData() {
        if (source == HotListPagerAdapter.typeHotSearch) {
            // Both fetches share onLoadError, so a failure in either only logs and stops the
            // refresh.
            getLoader().fetchHotWords(onHotWordsLoaded, onLoadError)
        } else {
            getLoader().fetchHotArticles(onCardsLoaded, onLoadError)
        }
    }

    private fun logLoadError(e: ApiException) {
        Logger.logError(e)
        // The state layout is left as it was, so an error keeps any content already on screen.
        binding?.let { binding ->
            ViewStateUtils.finishRefreshAndLoad(binding.mSmartRefreshLayout)
        }
    }

    private fun createLoader(): SearchHotPresenter {
        // Passes the fragment lifecycle and lifecycleScope, tying the presenter's work to this
        // fragment.
        return SearchHotPresenter(requireContext(), lifecycle, lifecycleScope)
    }

    private fun showHotWords(list: ArrayList<HotWordsBody>) {
        Logger.log("list:${list.size}")
        when {
            // Same empty rule as showCardList: only a blank adapter plus an empty list shows the
            // empty state.
            adapter?.itemCount == 0 && list.isEmpty() -> {
                binding?.let { binding ->
                    binding.mStateSwitchLayout?.showEmpty()
                }
            }
            else -> {
                // If the list is empty but the adapter already has items, no callback fires and
                // the adapter is given the empty list.
                binding?.let { binding ->
                    list.firstOrNull()?.let { first ->
                        onItemClick?.invoke(first)
                    }
                    binding.mStateSwitchLayout.showContent()
                    ViewStateUtils.finishRefreshAndLoad(binding.mSmartRefreshLayout)
                    (adapter as? HotWordsAdapter)?.let { adapter ->
                        adapter.setItems(list)
                    }
                }
            }
        }
    }

    fun getOnItemClick(): ((HotWordsBody) -> Unit)? {
        return onItemClick
    }

    fun setOnItemClick(onItemClick: ((HotWordsBody) -> Unit)?) {
        this.onItemClick = onItemClick
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing argument or a null arguments bundle both become 0.
        source = arguments?.getInt(KEY_FROM, 0) ?: 0
        // check throws IllegalStateException, so a fragment made without newInstance fails at
        // attach time.
        check(source != 0) {
            "source is 0, bug source is resource @ HotListPagerAdapter.arrays"
        }
    }

    fun getLoader(): SearchHotPresenter {
        // Creates the presenter on the first call and returns the same one afterwards.
        return loader.value
    }

    companion object Factory {
        const val KEY_FROM = "key_from"
        /**
         * The only path that sets KEY_FROM; the value must be nonzero to pass the check in
         * onAttach.
         */
        fun newInstance(from: Int): Fragment = HotListFragment().apply {
            arguments = Bundle().apply {
                putInt(KEY_FROM, from)
            }
        }
    }
}
