/*
 * Shows a pull-to-refresh list of hot stock cards. The first lazy load and each pull-to-refresh
 * ask the presenter for cards and pass it two callbacks. On success it shows either the content or
 * an empty state, and hands the list to the adapter. On failure it shows a toast, stops the
 * refresh indicator and shows a no-network view if the list is still empty. The container's bottom
 * margin is set from an appbar height that is reported asynchronously.
 */
package com.belvaren.zqzx.ui.search

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.device.DisplayUtils
import app.lifecycle.ToastUtils
import app.ui.ViewHelper
import cn.bratetia.android.fragment.LazyXCompatFragment
import cn.bratetia.android.logger.Logger
import cn.bratetia.http.exception.ApiException
import com.belvaren.zqzx.App
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.FragmentHotStockListBinding
import com.belvaren.zqzx.util.BundleUtils
import com.belvaren.zqzx.util.ViewStateUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

class HotStockListFragment : LazyXCompatFragment<FragmentHotStockListBinding>() {

    /**
     * Built lazily on the first loadData call, so requireContext() runs only once the fragment is
     * attached.
     */
    private val loader: HotStocksPresenter by lazy {
        HotStocksPresenter(requireContext(), lifecycle, lifecycleScope)
    }
    private val adapter: HotStockListAdapter by lazy {
        HotStockListAdapter()
    }

    private val onSuccess = fun(list: ArrayList<CardBody>) {
        Logger.log("list:${list.size}")
        // The empty state appears only when nothing is on screen yet; an empty result with items
        // already shown falls through to updateItems(list).
        if (adapter.itemCount == 0 && list.isEmpty()) {
            getBinding()?.stateSwitchLayout?.showEmpty()
        } else {
            getBinding()?.let {
                it.stateSwitchLayout.showContent()
                ViewStateUtils.finishRefreshAndLoad(it.smartRefreshLayout)
                adapter.updateItems(list)
            }
        }
    }

    private val onError = fun(apiException: ApiException) {
        Logger.logError(apiException)
        ToastUtils.showToast(apiException.message)
        ViewStateUtils.finishRefreshAndLoad(getBinding()?.smartRefreshLayout)
        // After a failed refresh, items already shown stay visible.
        if (adapter.itemCount == 0) {
            getBinding()?.stateSwitchLayout?.showNoNetwork()
        }
    }

    override fun getGenericClass(): Class<FragmentHotStockListBinding> =
        FragmentHotStockListBinding::class.java

    override fun getLayoutResId(): Int = R.layout.R1

    override fun initView(view: View, savedInstanceState: Bundle?) {
        getBinding()?.also { binding ->
            BundleUtils.requestSearchAppbarHeight(activity) {
                binding.applyOffset(it.toInt())
            }
            with(binding.recyclerView) {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = this@HotStockListFragment.adapter
            }
            with(binding.smartRefreshLayout) {
                // Load-more is off, which is why onLoadMore is empty and only onRefresh triggers
                // loadData.
                setEnableLoadMore(false)
                setEnableOverScrollDrag(false)
                setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                    }

                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        loadData()
                    }
                })
            }
        }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        loadData()
    }

    private fun loadData() {
        loader.fetchHotStocks(onSuccess, onError)
    }

    private fun FragmentHotStockListBinding.applyOffset(offset: Int) {
        // For example, a 300 px appbar minus 44dp converted to 132 px at density 3 gives a 168 px
        // bottom margin.
        ViewHelper.setBottomMargin(flContainer, offset - DisplayUtils.dpToPx(44f, App.appContext))
    }

    companion object {
        fun newInstance(): HotStockListFragment {
            // The arguments bundle is empty.
            val args = Bundle()
            val fragment = HotStockListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
