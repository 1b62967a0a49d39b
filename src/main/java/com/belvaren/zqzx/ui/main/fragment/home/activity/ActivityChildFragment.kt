/*
 * Shows the card list for one activity tab. newInstance puts the tab body in the arguments, and
 * initView reads it back. The first load waits for lazyLoad. Later loads come from load-more, the
 * switch layout's retry clicks, or refreshWithKey. Every load goes through loadData, which gives
 * the presenter two callbacks. One callback replaces or extends the adapter's cards and picks the
 * content or empty state. The other shows a server-message or no-network state, but only when no
 * cards are shown.
 */
package com.belvaren.zqzx.ui.main.fragment.home.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bratetia.android.fragment.LazyXCompatFragment
import cn.bratetia.http.exception.ApiException
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.CommonTabBody
import com.belvaren.zqzx.databinding.FragmentActivityChildBinding
import com.belvaren.zqzx.lib.network.NetUtils
import com.belvaren.zqzx.ui.main.fragment.home.adapter.NewsCardAdapter
import com.belvaren.zqzx.util.BundleUtils
import com.belvaren.zqzx.util.DimensionCache
import app.ui.ViewHelper
import com.belvaren.zqzx.util.ViewStateUtils
import refresh.KeyRefreshable

///////////////////////////////////////////////////////////////////////////
// 单个活动列表
///////////////////////////////////////////////////////////////////////////
class ActivityChildFragment : LazyXCompatFragment<FragmentActivityChildBinding>(), KeyRefreshable {

    companion object {
        /**
         * The key must match the one initView reads.
         */
        fun newInstance(element: CommonTabBody): ActivityChildFragment {
            return ActivityChildFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("key_node_object", element)
                }
            }
        }
    }

    private var tabBody: CommonTabBody? = null

    /**
     * The presenter gets the fragment's lifecycle.
     */
    val presenter by lazy {
        ActivityPresenter(lifecycle)
    }
    private val adapter by lazy {
        NewsCardAdapter("ACTIVITY_CHILD", lifecycleScope)
    }
    /**
     * When isFirst is true the list replaces the cards, otherwise it is appended.
     */
    private val onDataLoaded: (isFirst: Boolean, list: ArrayList<CardBody>, isEnd: Boolean) -> Unit =
        { isFirst, list, isEnd ->
            binding?.run {
                ViewStateUtils.finishRefreshAndLoad(refreshLayout)
                refreshLayout.setEnableLoadMore(isEnd)
                if (isFirst) {
                    adapter.setDataSource(isEnd, list)
                } else {
                    adapter.appendCards(isEnd, list)
                }
                // Each state is switched only when it is not already showing. If the list has
                // cards and content is showing, nothing changes.
                if (adapter.hasCards() && !switchLayout.isShowingContent()) {
                    switchLayout.showContent()
                } else if (adapter.isCardsEmpty() && !switchLayout.isShowingEmpty()) {
                    switchLayout.showEmpty()
                }
            }
        }
    /**
     * The refresh or load spinner stops even when the view is gone. A failed page load with cards
     * already listed leaves the list as it is.
     */
    private val onLoadError: (throwable: ApiException) -> Unit =
        { throwable ->
            ViewStateUtils.finishRefreshAndLoad(binding?.refreshLayout)
            binding?.run {
                if (adapter.isCardsEmpty() && !switchLayout.isShowingError()) {
                    if (NetUtils.isNetworkAvailable()) {
                        switchLayout.showSvrMsg()
                    } else {
                        switchLayout.showNoNetwork()
                    }
                }
            }
        }

    /**
     * 获取数据
     */
    private fun loadData(doInit: Boolean) {
        binding?.run {
            // Loading shows only when the list is empty, so a paging or refresh load keeps the
            // cards on screen.
            if (!switchLayout.isShowingLoading() && adapter.isCardsEmpty()) {
                switchLayout.showLoading()
            }
        }
        presenter.loadActivityList(
            body = tabBody,
            refresh = doInit,
            doOn = onDataLoaded,
            doOnError = onLoadError,
        )
    }

    ///////////////////////////////////////////////////////////////////////////
    // 父类方法
    ///////////////////////////////////////////////////////////////////////////
    override fun getLayoutResId(): Int {
        return R.layout.j2
    }

    override fun getGenericClass(): Class<FragmentActivityChildBinding> {
        return FragmentActivityChildBinding::class.java
    }

    /**
     * If the arguments lack the key, tabBody stays null and loadData passes null to the presenter.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        tabBody = BundleUtils.getParcelableCompat(
            bundle = arguments,
            key = "key_node_object",
            clazz = CommonTabBody::class.java
        )
        binding?.run {
            switchLayout.setErrorClickListener { loadData(true) }
            switchLayout.setSvrMsgClickListener { loadData(true) }
            switchLayout.setEmptyClickListener { loadData(true) }
            // RefreshLayout
            refreshLayout.setEnableRefresh(false)
            refreshLayout.setOnLoadMoreListener { loadData(false) }
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = adapter
            // The same negative top margin is applied to each of the four state views, if it
            // contains that child.
            switchLayout.loadingView.findViewById<View?>(R.id.Y4)
                ?.let { ViewHelper.setTopMargin(it, -DimensionCache.instance.dp170) }
            switchLayout.emptyView.findViewById<View?>(R.id.Y4)
                ?.let { ViewHelper.setTopMargin(it, -DimensionCache.instance.dp170) }
            switchLayout.netErrView.findViewById<View?>(R.id.Y4)
                ?.let { ViewHelper.setTopMargin(it, -DimensionCache.instance.dp170) }
            switchLayout.svrMsgView.findViewById<View?>(R.id.Y4)
                ?.let { ViewHelper.setTopMargin(it, -DimensionCache.instance.dp170) }
        }
    }

    /**
     * The first request waits until lazy loading fires.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        loadData(true)
    }

    /**
     * The key is ignored. Nothing scrolls or loads while the binding is null.
     */
    override fun refreshWithKey(key: String) {
        binding?.run {
            recyclerView.layoutManager?.scrollToPosition(0)
            loadData(true)
        }
    }

}
