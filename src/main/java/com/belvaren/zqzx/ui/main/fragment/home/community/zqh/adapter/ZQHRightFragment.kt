/*
 * Shows one category's user list with pull-to-refresh, load-more and a switchable loading,
 * content, empty and error page. The category comes from the arguments bundle. loadData hands it
 * and two callbacks to UserListLoader, whose results reach onListLoaded to replace or append rows,
 * while failures reach onLoadError. Which page is shown depends on the adapter's item count, so a
 * load over existing rows keeps the list visible.
 */
package com.belvaren.zqzx.ui.main.fragment.home.community.zqh.adapter

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bratetia.android.fragment.LazyXCompatFragment
import cn.bratetia.http.exception.ApiException
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.UserBody
import com.belvaren.zqzx.body.ZQHTabCategoryBody
import com.belvaren.zqzx.databinding.FragmentZhqRightBinding
import com.belvaren.zqzx.lib.network.NetUtils
import com.belvaren.zqzx.util.BundleUtils
import com.belvaren.zqzx.util.ViewStateUtils
import app.repo.UserListLoader
import refresh.KeyRefreshable

class ZQHRightFragment : LazyXCompatFragment<FragmentZhqRightBinding>(),
  KeyRefreshable {

  private val dataLoader: UserListLoader by lazy {
    createDataLoader()
  }

  private val adapter: ZQHRightAdapter by lazy {
    createAdapter()
  }

  private fun createDataLoader() = UserListLoader()

  private fun createAdapter() = ZQHRightAdapter()

  /**
   * This stays null until initView reads it from the arguments; loadData passes whatever value is
   * set at the time of the call.
   */
  private var nodeObject: ZQHTabCategoryBody? = null

  companion object {

    fun newInstance(element: ZQHTabCategoryBody): ZQHRightFragment {
      val fragment = ZQHRightFragment()
      val bundle = Bundle().apply {
        // This key must match the one read back in initView.
        putParcelable("key_node_object", element)
      }
      fragment.arguments = bundle
      return fragment
    }

  }

  override fun getLayoutResId(): Int = R.layout.U2

  override fun getGenericClass(): Class<FragmentZhqRightBinding> =
    FragmentZhqRightBinding::class.java

  /**
   * The first load runs as a refresh, so the rows are replaced rather than appended.
   */
  override fun lazyLoad() {
    super.lazyLoad()
    this.loadData(true)
  }

  /**
   * The first Boolean chooses replace over append, and the last one says whether more pages exist.
   */
  private val loadCallback: (Boolean, ArrayList<UserBody>, Boolean) -> Unit =
    { isRefresh, items, hasMore ->
      onListLoaded(isRefresh, items, hasMore)
    }

  private val errorCallback: (ApiException) -> Unit = { throwable ->
    onLoadError(throwable)
  }

  private fun onListLoaded(
    isRefresh: Boolean,
    items: ArrayList<UserBody>,
    hasMore: Boolean,
  ) {
    // hasItems counts the footer, so an append that brings only the footer still shows content. An
    // empty refresh, by contrast, clears the adapter and shows the empty page.
    binding?.apply {
      ViewStateUtils.finishRefreshAndLoad(refreshLayout)
      // Load-more stays enabled only while the loader reports more pages.
      refreshLayout.setEnableLoadMore(hasMore)
      if (isRefresh) {
        adapter.replaceItems(hasMore, items)
      } else {
        adapter.appendItems(hasMore, items)
      }
      // 显示内容布局
      if (adapter.hasItems() && !switchLayout.isShowingContent()) {
        switchLayout.showContent()
      }
      // 空页面
      else if (adapter.isAdapterEmpty() && !switchLayout.isShowingEmpty()) {
        switchLayout.showEmpty()
      }
    }
  }

  private fun onLoadError(
    throwable: ApiException,
  ) {
    binding?.refreshLayout?.apply {
      ViewStateUtils.finishRefreshAndLoad(this)
    }
    binding?.apply {
      // 列表为空时才切换到错误页
      if (adapter.isAdapterEmpty() && !switchLayout.isShowingError()) {
        // With the network available the failure shows the server-message page, and otherwise the
        // error page.
        if (NetUtils.isNetworkAvailable()) {
          switchLayout.showSvrMsg()
        } else {
          switchLayout.showError()
        }
      }
    }
  }

  private fun loadData(isRefresh: Boolean) {
    binding?.apply {
      // The loading page covers only an empty list, so a reload over existing rows keeps them on
      // screen.
      if (!switchLayout.isShowingLoading() && adapter.isAdapterEmpty()) {
        switchLayout.showLoading()
      }
    }
    dataLoader.loadUserList(
      isRefresh,
      nodeObject,
      loadCallback,
      errorCallback,
    )
  }

  override fun initView(view: View, savedInstanceState: Bundle?) {
    nodeObject =
      BundleUtils.getParcelableCompat(arguments, "key_node_object", ZQHTabCategoryBody::class.java)

    binding?.apply {

      // Each retry listener and pull-to-refresh reload from the start; only load-more passes
      // false.
      switchLayout.setErrorClickListener {
        this@ZQHRightFragment.loadData(true)
      }

      switchLayout.setSvrMsgClickListener {
        this@ZQHRightFragment.loadData(true)
      }

      switchLayout.setEmptyClickListener {
        this@ZQHRightFragment.loadData(true)
      }

      refreshLayout.setOnRefreshListener {
        this@ZQHRightFragment.loadData(true)
      }

      refreshLayout.setOnLoadMoreListener {
        this@ZQHRightFragment.loadData(false)
      }

      recyclerView.layoutManager = LinearLayoutManager(context)
      recyclerView.adapter = adapter
    }
  }

  override fun refreshWithKey(key: String) {
    binding?.apply {
      // Does nothing while either refreshLayout check holds; otherwise scrolls back to row 0
      // before autoRefresh(100).
      if (refreshLayout.isRefreshing()) return
      if (refreshLayout.isLoading()) return
      recyclerView.layoutManager?.smoothScrollToPosition(recyclerView, null, 0)
      refreshLayout.autoRefresh(100)
    }
  }
}
