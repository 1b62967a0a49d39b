/*
 * Shows the cards of one act node in a lazily created fragment. onLazyViewCreated reads the node
 * from the arguments and builds an ActContentController on the fragment lifecycle. It then wires
 * the state layout, the refresh layout and the list, and starts loadData. The controller makes
 * every request: the detail fills the adapter and picks the loading, empty, content or error
 * state, while loadMore appends later pages. Each callback ends by handing controller.hasMore() to
 * ViewStateUtils.finishRefreshLoadMore.
 */
package com.belvaren.zqzx.ui.post.act.content

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bratetia.android.fragment.LazyXCompatFragment
import cn.bratetia.http.exception.ApiException
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.ActDetailBody
import com.belvaren.zqzx.body.ActNodeDetailBody
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.FragmentActWorkBinding
import com.belvaren.zqzx.ui.main.fragment.home.adapter.NewsCardAdapter
import com.belvaren.zqzx.util.ViewStateUtils
import com.belvaren.zqzx.util.BundleUtils
import app.ext.setupStateListeners
import app.ext.showErrorState

import com.bribetec.stateswitchlayout.StateSwitchLayout
class ActWorkFragment : LazyXCompatFragment<FragmentActWorkBinding>() {

    /**
     * Assigned only in onLazyViewCreated; calling loadData or loadMore before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var controller: ActContentController
    /**
     * Built on first access, when the list is set up, so lifecycleScope belongs to a created
     * fragment.
     */
    private val adapter: NewsCardAdapter by lazy {
        createAdapter()
    }

    companion object {
        fun newInstance(nodeBody: ActNodeDetailBody): ActWorkFragment {
            val args = Bundle()
            // onLazyViewCreated reads the node back under this same key, so the two must stay
            // equal.
            args.putParcelable("key_cont_data", nodeBody)
            return ActWorkFragment().apply { arguments = args }
        }
    }

    override fun getGenericClass(): Class<FragmentActWorkBinding> {
        return FragmentActWorkBinding::class.java
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_act_work
    }

    override fun onLazyViewCreated(view: View, savedInstanceState: Bundle?) {
        val nodeDetail = BundleUtils.getParcelableCompat(
            arguments,
            "key_cont_data",
            ActNodeDetailBody::class.java)
        controller = ActContentController( nodeDetail, lifecycle)
        getBinding()?.apply {
            // A retry goes through loadData with isRefresh false, so the loading state shows
            // again.
            stateSwitchLayout.setupStateListeners({
                retryLoad()
            })
            smartRefreshLayout.run {
                // Both gestures start disabled, and the refresh listener is empty, so only
                // load-more has a real handler.
                setEnableLoadMore(false)
                setEnableRefresh(false)
                setOnRefreshListener { }
                setOnLoadMoreListener { loadMore() }
            }
            recyclerView.apply {
                layoutManager = LinearLayoutManager(this@ActWorkFragment.context)
                adapter = this@ActWorkFragment.adapter
            }
        }
        loadData()
    }

    private fun createAdapter(): NewsCardAdapter {
        return NewsCardAdapter(
            "ACT",
            lifecycleScope
        )
    }

    private fun retryLoad() {
        loadData(false)
    }

    /**
     * With isRefresh true the loading state is skipped and the current view stays on screen; the
     * default shows it.
     */
    fun loadData(isRefresh: Boolean = false) {
        if (!isRefresh) {
            getBinding()?.stateSwitchLayout?.switchState(StateSwitchLayout.STATE_LOADING)
        }
        controller.loadDetail(
            onSuccess = { onDetailLoaded(it) },
            onError = { onDetailError(it) }
        )
    }

    fun loadMore() {
        controller.loadNextCards ({ onCardsLoaded(it) },
        { onCardsError(it) })
    }

    private fun onDetailLoaded(detail: ActDetailBody) {
        val list = detail.pageInfo?.list

        // A null pageInfo, a null list and an empty list all give the empty state.
        if (list.isNullOrEmpty()) {
            getBinding()?.stateSwitchLayout?.switchState(StateSwitchLayout.STATE_EMPTY)
        } else {
            getBinding()?.stateSwitchLayout?.switchState(StateSwitchLayout.STATE_CONTENT)
        }
        // The adapter still gets the list, even when it is null or empty.
        adapter.setDataSource(controller.hasMore(), detail.pageInfo?.list)
        ViewStateUtils.finishRefreshLoadMore(getBinding()?.smartRefreshLayout, controller.hasMore())
    }

    private fun onDetailError(error: ApiException) {
        getBinding()?.stateSwitchLayout?.showErrorState(2, error)
        ViewStateUtils.finishRefreshLoadMore(getBinding()?.smartRefreshLayout, controller.hasMore())
    }

    private fun onCardsLoaded(list: ArrayList<CardBody>?) {
        adapter.appendCards(controller.hasMore(),  list)
        ViewStateUtils.finishRefreshLoadMore(getBinding()?.smartRefreshLayout, controller.hasMore())
    }

    /**
     * A failed page leaves the list unchanged and shows no error state; it only finishes the
     * refresh layout.
     */
    private fun onCardsError(error: ApiException) {
        ViewStateUtils.finishRefreshLoadMore(getBinding()?.smartRefreshLayout, controller.hasMore())
    }
}
