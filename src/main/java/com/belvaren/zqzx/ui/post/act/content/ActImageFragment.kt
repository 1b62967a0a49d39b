/*
 * Lists an activity's cards in a RecyclerView and can page in further cards through the refresh
 * layout. The node body from the arguments builds an ActContentController. Its loadDetail fills
 * the first page through onDetailLoaded or onDetailError, and loadMore asks it for the next cards,
 * which onNextPageLoaded appends. Each of the four callbacks ends with finishRefreshLoadMore and
 * controller.hasMore(), so the refresh layout's load-more state follows the controller.
 */
package com.belvaren.zqzx.ui.post.act.content

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ext.setupStateListeners
import app.ext.showErrorState
import cn.bratetia.android.fragment.LazyXCompatFragment
import cn.bratetia.http.exception.ApiException
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.ActDetailBody
import com.belvaren.zqzx.body.ActNodeDetailBody
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.FragmentActWorkBinding
import com.belvaren.zqzx.ui.post.act.content.adapter.ActImageAdapter
import com.belvaren.zqzx.util.BundleUtils
import com.belvaren.zqzx.util.ViewStateUtils

import com.bribetec.stateswitchlayout.StateSwitchLayout
class ActImageFragment : LazyXCompatFragment<FragmentActWorkBinding>() {

  private val adapter: ActImageAdapter by lazy { ActImageAdapter() }
  private lateinit var controller: ActContentController

  override fun initView(view: View, bundle: Bundle?) {
    val body = BundleUtils.getParcelableCompat(arguments, "key_cont_data", ActNodeDetailBody::class.java)
    controller = ActContentController(body, lifecycle)
    getBinding()?.apply {
      // 再试一次
      stateSwitchLayout.setupStateListeners({
        loadData()
      })
      // 刷新配置
      smartRefreshLayout.apply {
        // Both pull actions start disabled, so the load-more listener below runs only once
        // something enables load-more.
        setEnableLoadMore(false)
        setEnableRefresh(false)
        setOnRefreshListener { }
        setOnLoadMoreListener {
          loadMore()
        }
      }
      // 列表布局
      recyclerView.layoutManager = LinearLayoutManager(context)
      recyclerView.adapter = adapter
    }
    // 获取数据
    loadData()
  }

  companion object {
    fun newInstance(nodeBody: ActNodeDetailBody): ActImageFragment {
      val args = Bundle()
      args.putParcelable("key_cont_data", nodeBody)
      val fragment = ActImageFragment()
      fragment.arguments = args
      return fragment
    }

    private fun ActImageFragment.onNextPageError(it: ApiException) {
      ViewStateUtils.finishRefreshLoadMore(getBinding()?.smartRefreshLayout, controller.hasMore())
    }

    private fun ActImageFragment.onNextPageLoaded(it: ArrayList<CardBody>?) {
      adapter.appendItems(controller.hasMore(), it)
      ViewStateUtils.finishRefreshLoadMore(getBinding()?.smartRefreshLayout, controller.hasMore())
    }

    private fun ActImageFragment.onDetailError(it: ApiException) {
      // After a failed first load the error view takes over, and the retry listener set in
      // initView reloads.
      getBinding()?.stateSwitchLayout?.showErrorState(2, it)
      ViewStateUtils.finishRefreshLoadMore(getBinding()?.smartRefreshLayout, controller.hasMore())
    }

    private fun ActImageFragment.onDetailLoaded(it: ActDetailBody) {
      // A null pageInfo, a null list and an empty list all lead to the empty state.
      if (!it.pageInfo?.list.isNullOrEmpty()) {
        getBinding()?.stateSwitchLayout?.switchState(StateSwitchLayout.STATE_CONTENT)
      } else {
        getBinding()?.stateSwitchLayout?.switchState(StateSwitchLayout.STATE_EMPTY)
      }
      // hasNext defaults to true when pageInfo or hasNext is null, so in that case the adapter is
      // told more pages exist.
      adapter.setItems(it.pageInfo?.hasNext ?: true, it.pageInfo?.list)
      ViewStateUtils.finishRefreshLoadMore(getBinding()?.smartRefreshLayout, controller.hasMore())
    }
  }

  override fun getLayoutResId(): Int = R.layout.m1

  override fun getGenericClass(): Class<FragmentActWorkBinding> = FragmentActWorkBinding::class.java

  private fun loadData(isRefresh: Boolean = false) {
    // A refresh keeps the current view instead of switching to the loading state.
    if (!isRefresh) {
      getBinding()?.stateSwitchLayout?.switchState(StateSwitchLayout.STATE_LOADING)
    }
    controller.loadDetail({ onDetailLoaded(it) }, { onDetailError(it) })
  }

  private fun loadMore() {
    // Results go to onNextPageLoaded, which appends them rather than replacing them, so earlier
    // pages stay in the list.
    controller.loadNextCards({ onNextPageLoaded(it) }, { onNextPageError(it) })
  }
}
