/*
 * Shows a paged list of followed items for one tab, loaded by MyFollowPresenter with the
 * CommonTabBody from the arguments. Every trigger goes through requestData: the lazy load,
 * pull-to-refresh, load-more, and taps on the three state views. The presenter's answers return
 * into handleListResult or handleLoadError. These keep switchLayout in step with the adapter:
 * loading only while the list is empty, content when items exist, the empty state when a load
 * leaves nothing, and a server-message or error state when a load fails on an empty list.
 */
package com.belvaren.zqzx.ui.main.fragment.home.follow

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bratetia.android.fragment.LazyXCompatFragment
import cn.bratetia.http.exception.ApiException
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.CommonTabBody
import com.belvaren.zqzx.databinding.FragmentMyFollowBinding
import com.belvaren.zqzx.lib.network.NetUtils
import com.belvaren.zqzx.ui.main.fragment.home.follow.adapter.MyFollowAdapter
import com.belvaren.zqzx.util.BundleUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.belvaren.zqzx.util.ViewStateUtils
import refresh.KeyRefreshable

class MyFollowFragment : LazyXCompatFragment<FragmentMyFollowBinding>(), KeyRefreshable {

    companion object {
        fun newInstance(tab: CommonTabBody): MyFollowFragment {
            val fragment = MyFollowFragment()
            val bundle = Bundle()
            // initView reads the tab back under this same key.
            bundle.putParcelable("key_node_object", tab)
            fragment.arguments = bundle
            return fragment
        }
    }

    val presenter by lazy { MyFollowPresenter(lifecycle) }
    val adapter: MyFollowAdapter by lazy { MyFollowAdapter() }
    private var tabBody: CommonTabBody? = null

    /**
     * The parameter order here is isRefresh, cards, hasNext; FollowFragment's callback uses a
     * different order.
     */
    private val onListLoaded: (isRefresh: Boolean, cards: ArrayList<CardBody>, hasNext: Boolean) -> Unit =
        { isRefresh, cards, hasNext -> handleListResult(isRefresh, cards, hasNext) }

    private val onError: (ApiException) -> Unit = {
        handleLoadError(it)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // tabBody stays null if the argument is missing, and is passed to the presenter and
        // adapter as is.
        tabBody = BundleUtils.getParcelableCompat(arguments, "key_node_object", CommonTabBody::class.java)

        binding?.run {
            // Every state-view tap and the pull-to-refresh all reload from the first page.
            switchLayout.setErrorClickListener { onErrorRetry(it) }
            switchLayout.setSvrMsgClickListener { onSvrMsgClick(it) }
            switchLayout.setEmptyClickListener { onEmptyRetry(it) }

            refreshLayout.setOnRefreshListener { onRefreshRequested(it) }
            refreshLayout.setOnLoadMoreListener { onLoadMore(it) }

            recyclerView.setLayoutManager(LinearLayoutManager(context))
            recyclerView.setAdapter(adapter)
        }
    }

    private fun onErrorRetry(view: View) {
        requestData(isRefresh = true)
    }

    private fun onSvrMsgClick(view: View) {
        requestData(isRefresh = true)
    }

    private fun onEmptyRetry(view: View) {
        requestData(isRefresh = true)
    }

    private fun onRefreshRequested(refreshLayout: RefreshLayout) {
        requestData(isRefresh = true)
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        requestData(isRefresh = false)
    }

    /** 列表为空且未在加载时显示加载态，然后请求数据。 */
    private fun requestData(isRefresh: Boolean) {
        binding?.let { binding ->
            if (!binding.switchLayout.isShowingLoading()) {
                if (adapter.isAdapterEmpty()) {
                    binding.switchLayout.showLoading()
                }
            }
        }
        presenter.loadFollows(tabBody, isRefresh, onListLoaded, onError)
    }

    /** 处理列表结果：结束刷新、更新 adapter，并按列表状态切换 switchLayout。 */
    private fun handleListResult(
        isRefresh: Boolean,
        cards: ArrayList<CardBody>,
        hasNext: Boolean
    ) {
        binding?.let { binding ->
            ViewStateUtils.finishRefreshAndLoad(binding.refreshLayout)
            // Load-more is switched off once the server reports no next page.
            binding.refreshLayout.setEnableLoadMore(hasNext)

            if (isRefresh) {
                // A refresh replaces the data and hands the adapter the tab; load-more only
                // appends.
                adapter.setData(hasNext, cards, tabBody)
            } else {
                adapter.appendItems(hasNext, cards)
            }

            // For example, a refresh returning zero cards empties the adapter and shows the empty
            // state. A load-more returning zero cards keeps the earlier items, so content stays.
            // The isShowing checks skip switching to a state that is already shown.
            if (adapter.hasItems() && !binding.switchLayout.isShowingContent()) {
                binding.switchLayout.showContent()
            } else if (adapter.isAdapterEmpty() && !binding.switchLayout.isShowingEmpty()) {
                binding.switchLayout.showEmpty()
            }
        }
    }

    private fun handleLoadError(throwable: ApiException) {
        // A failure changes the state view only when the list is empty, so existing items stay
        // visible after a failed refresh or load-more.
        binding?.refreshLayout?.let { ViewStateUtils.finishRefreshAndLoad(it) }
        binding?.let { binding ->
            if (adapter.isAdapterEmpty()) {
                if (!binding.switchLayout.isShowingError()) {
                    // With a network connection the server-message view is shown; without one the
                    // error view is shown. Neither is shown if the error view is already up.
                    if (NetUtils.isConnected()) {
                        binding.switchLayout.showSvrMsg()
                    } else {
                        binding.switchLayout.showError()
                    }
                }
            }
        }
    }

    override fun refreshWithKey(key: String) {
        binding?.let { binding ->
            if (binding.refreshLayout.isRefreshing() || binding.refreshLayout.isLoading()) {
                return
            }
            binding.recyclerView.layoutManager?.smoothScrollToPosition(binding.recyclerView, null, 0)
            binding.refreshLayout.autoRefresh(100)
        }
    }

    override fun getGenericClass(): Class<FragmentMyFollowBinding> = FragmentMyFollowBinding::class.java

    override fun getLayoutResId(): Int = R.layout.j2

    override fun lazyLoad() {
        super.lazyLoad()
        // Every lazy load asks for the first page again, and it shows the loading view only if the
        // list is empty.
        requestData(isRefresh = true)
    }
}
