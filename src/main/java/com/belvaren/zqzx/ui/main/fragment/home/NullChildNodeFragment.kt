/*
 * Shows one node's news cards in a lazily loaded, refreshable list. onAttach reads the position,
 * NodeBody and origin from the arguments and picks the loader, so it must run before onLazyLoad or
 * any loadData call. Each load answers through loadCallback or errorCallback, which fill
 * NewsCardAdapter and switch the state layout between content, empty, error and no-network views.
 * RecyclerView scroll states post TouchSlopEvent values over EventBus, using a one-second Rx timer
 * when the list rests at its end. The refresh header and the parent HomeFragment's top background
 * change with the parent fragment type and with whether the list is empty.
 */
package com.belvaren.zqzx.ui.main.fragment.home

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bratetia.android.fragment.LazyXCompatFragment
import cn.bratetia.android.logger.Logger
import cn.bratetia.http.exception.ApiException
import cn.daltefen.paper.widget.refresh.ClassicsHeaderLayout
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.databinding.FragmentNewsNodeBinding
import com.belvaren.zqzx.lib.network.NetUtils
import com.belvaren.zqzx.ui.main.fragment.home.adapter.NewsCardAdapter
import com.belvaren.zqzx.ui.main.fragment.home.controller.BasicCardsLoader
import com.belvaren.zqzx.ui.main.fragment.home.controller.ChannelNewsNodeRequest
import com.belvaren.zqzx.ui.main.fragment.home.controller.HomeNodeNewsRequest
import com.belvaren.zqzx.ui.main.fragment.home.controller.IndexNodeRequest
import com.belvaren.zqzx.util.BundleUtils
import com.belvaren.zqzx.util.ViewStateUtils
import com.belvaren.zqzx.widget.autoplay.AutoPlayerHelper
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.greenrobot.eventbus.EventBus
import app.lifecycle.ToastUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import app.prefs.AppPrefs
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.isActive
import app.model.TouchSlopEvent
import com.scwang.smart.refresh.layout.api.RefreshLayout
import sk.VideoUtils
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import app.ui2.ThreadUtils
import refresh.KeyRefreshable

class NullChildNodeFragment :
    LazyXCompatFragment<FragmentNewsNodeBinding>(),
    KeyRefreshable {
    companion object {
        private const val HOME = "HOME"
        private const val KEY_POSITION = "key_position"
        private const val KEY_FROM = "key_from"
        private const val KEY_NODE = "key_node_object"

        /**
         * Packs the three arguments that onAttach reads back. A missing origin later falls back to
         * HOME, and a missing position reads as 0.
         */
        fun newInstance(
            position: Int,
            nodeBody: NodeBody,
            from: String
        ): NullChildNodeFragment {
            val fragment = NullChildNodeFragment()
            val args = Bundle()
            args.putInt(KEY_POSITION, position)
            args.putParcelable(KEY_NODE, nodeBody)
            args.putString(KEY_FROM, from)
            fragment.arguments = args
            return fragment
        }
    }

    private var nodeBody: NodeBody? = null
    private var timerDisposable: Disposable? = null
    /**
     * Lazy, so the key is fixed on first use. If that first use came before onAttach sets
     * nodeBody, the key would read "HOME:null". The adapter below also reads it when it is first
     * created.
     */
    private val cacheKey: String by lazy { "$HOME:${nodeBody?.nodeId}" }
    private val adapter: NewsCardAdapter by lazy { NewsCardAdapter(HOME, lifecycleScope, cacheKey) }
    private var controller: BasicCardsLoader? = null
    private var autoPlayerHelper: AutoPlayerHelper? = null
    private var scrollOffset: Int = 0
    private var blackAndWhiteMode: Boolean = false
    private var from: String = HOME
    /**
     * Stays -1 only until onAttach copies the argument. onAfterViewCreated compares it with 0 to
     * decide the first-tab gray frame.
     */
    private var position: Int =-1

    override fun getGenericClass(): Class<FragmentNewsNodeBinding> = FragmentNewsNodeBinding::class.java

    override fun getLayoutResId(): Int =  R.layout.p2

    /**
     * The first visible display starts a refresh load, which goes to the controller built in
     * onAttach.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        loadData(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val args = arguments
        if (args != null) {
            position = args.getInt(KEY_POSITION)
            nodeBody = BundleUtils.getParcelableCompat(args, KEY_NODE, NodeBody::class.java)
            from = args.getString(KEY_FROM, HOME)
            Logger.log("onAttach ,form:$from")
        }
        autoPlayerHelper = AutoPlayerHelper()
        // The checks run in order, so a node with nodeType 3 uses IndexNodeRequest even when
        // isChannel is also true. A null node throws here instead of leaving controller null.
        controller = when {
            nodeBody == null -> throw IllegalArgumentException("node body  is null")
            nodeBody!!.nodeType == 3 ->
                IndexNodeRequest(requireContext(), nodeBody!!, lifecycleScope)

            nodeBody!!.isChannel ->
                ChannelNewsNodeRequest(requireContext(), nodeBody!!, lifecycleScope)

            else -> HomeNodeNewsRequest(requireContext(), nodeBody!!, lifecycleScope)
        }
    }

    /**
     * Drops a pending end-of-list timer so its TouchSlopEvent is not posted after the fragment is
     * gone.
     */
    override fun onDestroy() {
        if (timerDisposable != null && !timerDisposable!!.isDisposed) {
            timerDisposable?.dispose()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Cancels coroutines started in lifecycleScope, such as the controller's loads, when the
        // view is torn down. The scope itself stays usable for a later view.
        if (lifecycleScope.isActive) {
            lifecycleScope.coroutineContext.cancelChildren()
        }
        autoPlayerHelper?.detachRecyclerView()
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        postVisibilityCheck()
    }

    override fun onPause() {
        super.onPause()
        VideoUtils.unfocusFragmentVideos(this)
    }

    override fun onResume() {
        super.onResume()
        VideoUtils.focusFragmentVideos(this)
        // The 100 ms delay lets the list lay out before autoplay looks for an idle player.
        ThreadUtils.postDelayed(this, 100L) {
            autoPlayerHelper?.playIfIdle()
        }
        updateRefreshHeader(adapter.isAdapterEmpty)
        postVisibilityCheck()
    }

    /**
     * Posting to the root view defers the check until the current visibility change has settled.
     * The parent is told of a channel switch only when this page is visible, not hidden and
     * resumed.
     */
    private fun postVisibilityCheck() {
        binding?.root?.post {
            if (isVisible && !isHidden && isResumed) {
                (parentFragment as? HomeFragment)?.reportChannelSwitch()
            }
        }
    }

    /**
     * A refresh replaces the adapter's data, passing the node too, while a load-more only appends
     * cards. hasNext is passed both to the adapter and to the refresh layout to end loading.
     */
    private val loadCallback: (
        hasNext: Boolean,
        isRefresh: Boolean,
        cards: ArrayList<CardBody>?,
        node: NodeBody?
    ) -> Unit =
        loadCallback@{ hasNext, isRefresh, cards, node ->
        Logger.log("doSubscribe, hasNext:$hasNext, isRefresh:$isRefresh, list:${cards?.size}, nodeBody:$node")
        // Results that arrive after the view is destroyed are dropped.
        val vb = binding ?: return@loadCallback
        if (isRefresh) {
            adapter.setDataSource(hasNext, cards, node)
        } else {
            adapter.appendCards(hasNext, cards)
        }
        ViewStateUtils.finishRefreshLoadMore(vb.refreshLayout, hasNext)
        // Both must be empty. For example, a load-more that returns 0 cards while 20 are shown
        // keeps the content view.
        val showEmpty = cards.isNullOrEmpty() && adapter.isAdapterEmpty
        ViewStateUtils.showContentOrEmpty(showEmpty, vb.mStateSwitchLayout)
        if (isRefresh) {
            // After a refresh, autoplay of the first visible item waits 100 ms so the new items
            // are bound first.
            ThreadUtils.postDelayed(this, 100L) {
                autoPlayerHelper?.playFirstVisible()
            }
        }
        updateRefreshHeader(showEmpty)
    }

    /**
     * Closes both the refresh and load-more indicators. The error or no-network view replaces the
     * list only when nothing is shown, so a failed load-more keeps the existing cards.
     */
    private val errorCallback: (ApiException) -> Unit = { e ->
        ToastUtils.show(e.message)
        ViewStateUtils.finishRefreshAndLoad(binding?.refreshLayout)
        if (adapter.isAdapterEmpty) {
            if (NetUtils.isConnected()) {
                binding?.mStateSwitchLayout?.showError()
            } else {
                binding?.mStateSwitchLayout?.showNoNetwork()
            }
        }
    }

    private fun isBlackAndWhiteMode(): Boolean {
        val info = AppPrefs.getWelcomeInfo()
        // A missing welcome info counts as off; only the value 1 turns the mode on.
        return info?.blackAndWhiteMode == 1
    }

    /**
     * The full-page loading view appears only for a refresh on an empty list. Load-more and
     * refreshes over existing cards rely on the refresh layout's own indicators.
     */
    private fun loadData(isRefresh: Boolean) {
        if (isRefresh && adapter.isAdapterEmpty) {
            binding?.mStateSwitchLayout?.showLoading()
        }
        controller?.loadCards(isRefresh, loadCallback, errorCallback)
    }


    /**
     * Called by the retry, server-message and empty clicks. On an empty list, autoRefresh fires
     * onRefresh, which calls loadData(true). Otherwise it only closes the header.
     */
    fun finishRefresh() {
        binding?.apply {
            if (adapter.isAdapterEmpty) {
                mStateSwitchLayout.showLoading()
                refreshLayout.autoRefresh()
            } else {
                refreshLayout.finishRefresh()
            }
        }
    }


    override fun onAfterViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.apply {
            Logger.tag("START").log("6->${System.currentTimeMillis()}, position:${position}")
            BundleUtils.requestPadding(this@NullChildNodeFragment, root) { offset ->
                scrollOffset = offset
            }
            blackAndWhiteMode = isBlackAndWhiteMode()
            // True only for position 0 when the page was created from HOME.
            mGrayFrameLayout.setHomeActivity(from == HOME && position == 0)
            autoPlayerHelper?.attachRecyclerView(recyclerView)
            val layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter
            refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    loadData(true)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadData(false)
                }
            })
            // Comparing the old and new states makes expandFlexbox run once per pull-down, not on
            // every state update while pulling.
            refreshLayout.setOnMultiListener(object : SimpleMultiListener() {
                override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
                    super.onStateChanged(refreshLayout, oldState, newState)
                    if (newState == RefreshState.PullDownToRefresh && oldState != RefreshState.PullDownToRefresh) {
                        (parentFragment as? HasChildNodeFragment)?.expandFlexbox()
                    }
                }
            })
            mStateSwitchLayout.setErrorClickListener {
                finishRefresh()
            }
            mStateSwitchLayout.setSvrMsgClickListener {
                finishRefresh()
            }
            mStateSwitchLayout.setEmptyClickListener {
                finishRefresh()
            }
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                            val lastVisible = layoutManager.findLastVisibleItemPosition()
                            // When scrolling stops on the adapter's last item, the false event is
                            // delayed through the timer. When it stops anywhere else, the false
                            // event is posted at once.
                            if (lastVisible == adapter.itemCount - 1) {
                                startTimer()
                            } else {
                                EventBus.getDefault().post(TouchSlopEvent(false))
                            }
                        }

                        // A new drag cancels any pending delayed event, so a stale false cannot
                        // follow this true.
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            if (timerDisposable != null) {
                                timerDisposable?.dispose()
                            }
                            EventBus.getDefault().post(TouchSlopEvent(true))
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    (parentFragment as? HasChildNodeFragment)?.onRecyclerScrolled(recyclerView, dx, dy)
                }
            })
        }
    }

    /**
     * Disposing the previous timer leaves at most one pending. Observable.timer emits on RxJava's
     * computation scheduler by default, so the EventBus post runs off the main thread.
     */
    private fun startTimer() {
        if (timerDisposable != null && !timerDisposable!!.isDisposed) {
            timerDisposable?.dispose()
        }
        timerDisposable = Observable.timer(1000L, TimeUnit.MILLISECONDS)
            .subscribe {
                EventBus.getDefault().post(TouchSlopEvent(false))
            }
    }

    /**
     * Does nothing while a refresh or load-more is running. Otherwise it scrolls smoothly to the
     * top and starts a refresh after 100 ms, which reaches loadData(true) through onRefresh.
     */
    override fun refreshWithKey(key: String) {
        binding?.apply {
            if (refreshLayout.isRefreshing() || refreshLayout.isLoading()) {
                return
            }
            val layoutManager = recyclerView.layoutManager
            layoutManager?.smoothScrollToPosition(recyclerView, null, 0)
            refreshLayout.autoRefresh(100)
        }
    }

    /**
     * Does nothing without a view or a HomeFragment parent. Each call installs a new
     * ClassicsHeaderLayout.
     */
    private fun updateRefreshHeader(isEmpty: Boolean) {
        binding ?: return
        val homeFragment = parentFragment as? HomeFragment ?: return
        val parentNodeFragment = parentFragment as? com.belvaren.zqzx.ui.main.fragment.home.HasChildNodeFragment

        // A HasChildNodeFragment parent gets a default header on U2. Any other parent gets T2 with
        // a restyled text color and progress drawable.
        if (parentNodeFragment != null) {
            binding!!.refreshLayout.setRefreshHeader(
                ClassicsHeaderLayout(requireActivity())
            )
            binding!!.refreshLayout.setBackgroundColor(
                androidx.core.content.ContextCompat.getColor(requireActivity(), R.color.U2)
            )
        } else {
            binding!!.refreshLayout.setBackgroundColor(
                androidx.core.content.ContextCompat.getColor(requireActivity(), R.color.T2)
            )
            binding!!.refreshLayout.setRefreshHeader(
                ClassicsHeaderLayout(requireActivity()).apply {
                    setTextColorRes(R.color.a2)
                    setDrawableProgressRes(R.drawable.Wj)
                }
            )
        }
        // The parent's top background shows only when cards are shown and there is no
        // HasChildNodeFragment parent.
        homeFragment.setTopBgBottomVisible(!isEmpty && parentNodeFragment == null)
    }
}
