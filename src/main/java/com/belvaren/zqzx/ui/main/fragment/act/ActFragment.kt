/*
 * Shows a paged, pull-to-refresh list of news cards and loads its first page lazily when the
 * fragment is first shown. Every request goes through ActPresenter.loadPage with two callbacks.
 * onDataLoaded either replaces or appends the adapter's cards and switches the state layout
 * between empty and content. onRequestError shows a toast, and shows the error state only when no
 * cards are displayed. A refresh resets the presenter's paging cursor, while load-more and error
 * retry continue from the cursor the presenter already holds.
 */
package com.belvaren.zqzx.ui.main.fragment.act

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bratetia.android.fragment.LazyXCompatFragment
import cn.bratetia.android.logger.Logger
import cn.bratetia.http.exception.ApiException
import app.ext.showErrorState
import app.lifecycle.ToastUtils
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.FragmentActBinding
import com.belvaren.zqzx.ui.main.fragment.home.adapter.NewsCardAdapter
import com.belvaren.zqzx.util.ViewStateUtils
import com.bribetec.stateswitchlayout.StateSwitchLayout
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import refresh.KeyRefreshable
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class ActFragment : LazyXCompatFragment<FragmentActBinding>(), KeyRefreshable {

    /**
     * Created lazily because requireContext() throws before the fragment is attached; the first
     * use comes from onLazyLoad or a listener, both after attachment.
     */
    val presenter by lazy {
        createPresenter()
    }

    private val adapter by lazy {
        createAdapter()
    }

    override fun getGenericClass(): Class<FragmentActBinding> = FragmentActBinding::class.java

    override fun getLayoutResId(): Int = R.layout.fragment_act

    override fun onLazyLoad() {
        super.onLazyLoad()
        requestData(false)
    }

    override fun refreshWithKey(key: String) {
        Logger.d("key:$key ")
        getBinding()?.let { binding ->
            if (!binding.refreshLayout.isRefreshing() && !binding.refreshLayout.isLoading()) {
                binding.recyclerView.layoutManager?.smoothScrollToPosition(binding.recyclerView, null, 0)
                // Starts the refresh after a 100 ms delay, which goes through onRefresh and calls
                // requestData(true).
                binding.refreshLayout.autoRefresh(100)
            }
        }
    }

    override fun initView(view: View, bundle: Bundle?) {
        getBinding()?.let { binding ->
            binding.recyclerView.run {
                layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                adapter = this@ActFragment.adapter
            }

            binding.stateSwitchLayout.setErrorClickListener {
                onErrorRetry(it)
            }

            binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Passing false keeps the presenter's page cursor, so the next page is fetched
                    // and appended.
                    requestData(false)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    requestData(true)
                }
            })
        }
    }

    private fun requestData(isRefresh: Boolean) {
        fetchPage(isRefresh)
    }

    private fun fetchPage(isRefresh: Boolean) {
        presenter.loadPage(isRefresh, ::onDataLoaded, ::onRequestError)
    }

    private fun onRequestError(e: ApiException) {
        ToastUtils.show(e.message ?: "未知错误，请联系我们")
        ViewStateUtils.finishRefreshAndLoad(getBinding()?.refreshLayout)
        // The error state covers the list only when it is empty; cards that are already shown stay
        // visible, and the toast alone reports the failure.
        if (adapter.itemCount <= 0) {
            getBinding()?.stateSwitchLayout?.showErrorState(2, e)
        }
    }

    private fun onDataLoaded(hasNext: Boolean, isRefresh: Boolean, list: ArrayList<CardBody>?) {
        Logger.d("doSubscribe, hasNext:$hasNext, isRefresh:$isRefresh, list:${list?.size} ")
        getBinding()?.let { binding ->
            if (isRefresh && list.isNullOrEmpty()) {
                binding.stateSwitchLayout.switchState(StateSwitchLayout.STATE_EMPTY)
                ViewStateUtils.finishRefreshLoadMore(binding.refreshLayout, hasNext)
            } else {
                if (binding.stateSwitchLayout.isShowingContent().not()) {
                    binding.stateSwitchLayout.switchState(StateSwitchLayout.STATE_CONTENT)
                }
                ViewStateUtils.finishRefreshLoadMore(binding.refreshLayout, hasNext)
            }
        }
        // A refresh replaces the whole data set; any other load appends to it.
        if (isRefresh) {
            adapter.setDataSource(hasNext, list)
        } else {
            adapter.appendCards(hasNext, list)
        }
    }

    private fun onErrorRetry(view: View) {
        // Uses false, so the presenter's cursor is not reset. After a failed first load nothing
        // has advanced, so page 1 is requested again.
        fetchPage(false)
        CdpAutoTrackHelper.trackViewOnClick(view)
    }

    companion object {
        fun newInstance() =
            ActFragment().apply {
                arguments = Bundle().apply {
                }
            }
    }

    private fun createPresenter(): ActPresenter {
        val context = requireContext()
        return ActPresenter(context)
    }

    private fun createAdapter(): NewsCardAdapter = NewsCardAdapter("ACT", lifecycleScope)
}
