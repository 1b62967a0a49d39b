/*
 * Lists reporters page by page with pull-to-refresh and load-more, backed by ReporterListLoader.
 * loadData starts every request: the first load, pull-to-refresh and the retry taps on the error,
 * server-message and empty states all ask for a refresh, while load-more passes false. Results
 * return through onDataLoaded and onError, which stop the refresh indicators and choose the
 * switchLayout state from whether the adapter holds any items.
 */
package com.belvaren.zqzx.ui.reporter

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belvaren.zqzx.util.ViewStateUtils
import app.reporter.ReporterListLoader
import cn.bratetia.http.exception.ApiException
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseCompatActivity
import com.belvaren.zqzx.body.UserBody
import com.belvaren.zqzx.databinding.ActivityContractReporterBinding
import com.belvaren.zqzx.lib.network.NetUtils
import com.belvaren.zqzx.ui.reporter.adapter.ContractReporterAdapter

class ContractReporterActivity : BaseCompatActivity<ActivityContractReporterBinding>() {
    /**
     * Created on first use by loadData and kept for every later page and refresh.
     */
    private val presenter by lazy { ReporterListLoader() }
    private val adapter by lazy { ContractReporterAdapter() }

    override fun getGenericClass(): Class<ActivityContractReporterBinding> {
        return ActivityContractReporterBinding::class.java
    }

    override fun getLayoutResId(): Int = R.layout.activity_contract_reporter

    override fun onAfterCreated(savedInstanceState: Bundle?) {
        super.onAfterCreated(savedInstanceState)
        binding?.also { binding ->
            ImmersionBar.with(this, false)
                    .titleBar(binding.clToolbar)
                    .statusBarDarkFont(true)
                    .init()
            binding.ivBack.setOnClickListener {
                finish()
            }
            binding.switchLayout.setErrorClickListener {
                loadData(true)
            }
            binding.switchLayout.setSvrMsgClickListener {
                loadData(true)
            }
            binding.switchLayout.setEmptyClickListener {
                loadData(true)
            }
            binding.refreshLayout.setOnRefreshListener {
                loadData(true)
            }
            binding.refreshLayout.setOnLoadMoreListener {
                loadData(false)
            }
            binding.recyclerView.layoutManager = LinearLayoutManager(this)
            binding.recyclerView.adapter = adapter
        }
        loadData(true)
    }

    /**
     * Gets whether the call was a refresh, the returned items and whether more pages remain.
     */
    private val onDataLoaded: (Boolean, ArrayList<UserBody>, Boolean) -> Unit = { isRefresh, items, more ->
        binding?.also { binding ->
            binding.refreshLayout.apply {
                ViewStateUtils.finishRefreshAndLoad(this)
                // Load-more stays enabled only while the loader reports more pages.
                setEnableLoadMore(more)
            }
            // A refresh replaces the whole list; a later page is appended to it.
            if (isRefresh) {
                adapter.replaceItems(more, items)
            } else {
                adapter.addItems(more, items)
            }
            // State changes only when the wanted one is not already shown, e.g. a first page with
            // no items moves the screen from loading to empty.
            if (adapter.hasItems() && !binding.switchLayout.isShowingContent()) {
                binding.switchLayout.showContent()
            } else if (adapter.isEmpty() && !binding.switchLayout.isShowingEmpty()) {
                binding.switchLayout.showEmpty()
            }
        }
    }

    private val onError: (ApiException) -> Unit = {
        binding?.also { binding ->
            binding.refreshLayout?.also { ViewStateUtils.finishRefreshAndLoad(it) }
        }
        binding?.also { binding ->
            if (adapter.isEmpty()) {
                // Reached only with an empty list; with rows already shown an error just stops the
                // indicators and keeps them. An error state already shown is left alone, while the
                // server-message state can be shown again.
                if (!binding.switchLayout.isShowingError()) {
                    // 有网络时按服务端错误展示，否则按网络错误展示
                    if (NetUtils.isConnected()) {
                        binding.switchLayout.showSvrMsg()
                    } else {
                        binding.switchLayout.showError()
                    }
                }
            }
        }
    }

    private fun loadData(isRefresh: Boolean) {
        binding?.also { binding ->
            if (!binding.switchLayout.isShowingLoading() && adapter.isEmpty()) {
                // The full-screen loading state covers only an empty list, so paging or refreshing
                // over existing rows keeps them visible.
                binding.switchLayout.showLoading()
            }
        }
        presenter.loadReporters(isRefresh, onDataLoaded, onError)
    }
}
