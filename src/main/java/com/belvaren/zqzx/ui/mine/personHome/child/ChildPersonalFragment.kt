/*
 * Shows one tab of a user's personal home page as a paged list with pull-to-refresh and load-more.
 * initView reads the tab and page bodies from the arguments, derives userId, wires the
 * RecyclerView, refresh layout and state layout, and starts the first load. Each load goes through
 * the controller with the tab type. Results come back through dataCallback or errorCallback, which
 * swap the footer, end the refresh animations, switch the state layout and update the adapter. The
 * refreshing flag set by loadData tells the error path which animation to end, and EventBus
 * deletion events make some tabs scroll to the top and refresh.
 */
package com.belvaren.zqzx.ui.mine.personHome.child

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bratetia.android.fragment.LazyXCompatFragment
import cn.bratetia.http.request.RequestBodyFactory
import cn.daltefen.paper.ui.mine.personHome.adapter.ChildPersonalController
import cn.daltefen.paper.widget.refresh.ClassicsFooterLayout
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CommentBody
import com.belvaren.zqzx.body.PersonalHomeBody
import com.belvaren.zqzx.body.PersonalHomeChildBody
import com.belvaren.zqzx.body.TabListBody
import com.belvaren.zqzx.databinding.FragmentChildPersonalBinding
import com.belvaren.zqzx.ui.mine.personHome.adapter.ChildPersonalContAdapter
import com.belvaren.zqzx.util.BundleUtils
import com.belvaren.zqzx.util.DimensionCache
import com.belvaren.zqzx.util.animator.BetterSlideInLeftAnimator
import com.belvaren.zqzx.widget.refresh.NewEmptyFooterView
import com.bribetec.stateswitchlayout.StateSwitchLayout
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.lifecycle.ToastUtils
import app.model.CommentClick
import app.model.DynamicDeleteEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.belvaren.zqzx.util.ViewStateUtils
import app.ui.ViewHelper
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener

class ChildPersonalFragment : LazyXCompatFragment<FragmentChildPersonalBinding>() {

    companion object {
        /**
         * The keys must match the ones read back in initView.
         */
        fun newInstance(tabList: TabListBody?, personHome: PersonalHomeBody?): ChildPersonalFragment {
            // Either body may be null, and initView then leaves the matching field null.
            val arguments = Bundle().apply {
                putParcelable("key_tab_body", tabList)
                putParcelable("key_personal_home", personHome)
            }
            return ChildPersonalFragment().apply { setArguments(arguments) }
        }

    }

    /**
     * Created on first use in initView, after the view exists. viewLifecycleOwner throws if it is read
     * before the view is created.
     */
    private val layoutManager by lazy { createLayoutManager() }
    /**
     * Built from the view lifecycle rather than the fragment's, so it must be first read after the
     * view exists. Its first read is in loadData, called from initView.
     */
    private val controller by lazy { createController() }

    /**
     * Holds the type of the most recent loadData call, so onLoadError can end the matching
     * animation.
     */
    private var refreshing = false

    private val adapter by lazy { createAdapter() }

    /**
     * onPageLoaded chooses between the two footers: this one while more pages exist, emptyFooter
     * after the last page.
     */
    private val footer by lazy { createFooter() }
    private val emptyFooter by lazy { createEmptyFooter() }

    private var personalHome: PersonalHomeBody? = null
    private var tabList: TabListBody? = null
    /**
     * Stays 0 when the page body or its user info is missing, and is sent to the controller as
     * text.
     */
    private var userId: Long = 0

    /**
     * The arguments are isRefresh, the page of items and whether a next page exists. Holding the
     * lambdas in fields passes the same instances to every load.
     */
    private val dataCallback: (Boolean, ArrayList<PersonalHomeChildBody>, Boolean) -> Unit = { b, childBodyList, status ->
        onPageLoaded(b, childBodyList, status)
    }

    private val errorCallback: (Int, Exception) -> Unit = { code: Int, e: Exception ->
        onLoadError(code, e)
    }

    override fun getGenericClass(): Class<FragmentChildPersonalBinding> {
        return FragmentChildPersonalBinding::class.java
    }

    private fun createFooter(): ClassicsFooterLayout {
        return ClassicsFooterLayout(requireActivity())
    }

    private fun createController(): ChildPersonalController {
        return ChildPersonalController(viewLifecycleOwner.lifecycle)
    }

    private fun createAdapter(): ChildPersonalContAdapter {
        // Captures userId when the adapter is first created, so its first access must come after
        // userId is set in initView.
        return ChildPersonalContAdapter(userId, "", lifecycleScope).apply {
            itemClickListener = { body, pos ->
                handleCommentClick(body, pos)
            }
        }
    }

    private fun handleCommentClick(body: CommentBody, pos: Int) {
        buildCommentRequest(body, pos)
    }

    private fun createEmptyFooter(): NewEmptyFooterView {
        return NewEmptyFooterView(requireActivity()).apply {
            // Pulling up past the last page shows a no-more-content toast instead of starting a
            // load.
            setOnReleased {
                showNoMoreToast()
            }
        }
    }

    private fun showNoMoreToast() {
        ToastUtils.showToast(R.string.D6)
    }

    override fun getLayoutResId(): Int {
        return R.layout.y1
    }

    override fun initView(view: View, bundle: Bundle?) {

        // The arguments are read with the same keys newInstance writes.
        personalHome = BundleUtils.getParcelableCompat(arguments, "key_personal_home", PersonalHomeBody::class.java)
        tabList = BundleUtils.getParcelableCompat(arguments, "key_tab_body", TabListBody::class.java)

        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // initView runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // This must run before the adapter's first access below, which builds the adapter with
        // this value.
        userId = personalHome?.userInfo?.userId ?: 0

        with(getBinding() ?: return) {
            // Removals animate by sliding out over 300 ms.
            recyclerView.itemAnimator = BetterSlideInLeftAnimator().apply { removeDuration = 300 }
            recyclerView.layoutManager = createLayoutManager()
            recyclerView.adapter = adapter

            refreshLayout.isNestedScrollingEnabled = true
            // Pulling down reloads from the first page, and pulling up requests the next page.
            refreshLayout.setOnMultiListener(object : SimpleMultiListener() {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    loadData(true)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadData(false)
                }
            })
            // The list starts in the empty state. loadData then switches to loading because the
            // adapter has no rows yet.
            stateLayout.switchState(StateSwitchLayout.STATE_EMPTY)
            stateLayout.setErrorClickListener {
                onErrorClick(it)
            }
            stateLayout.setSvrMsgClickListener {
                onSvrMsgClick(it)
            }
            // The same adjustment is applied to all four state views: the child with id Y4, when
            // present, is raised by the cached dp170 dimension.
            stateLayout.loadingView.findViewById<View>(R.id.Y4)?.let {
                ViewHelper.setTopMargin(it, -DimensionCache.getInstance().dp170)
            }
            stateLayout.emptyView.findViewById<View>(R.id.Y4)?.let {
                ViewHelper.setTopMargin(it, -DimensionCache.getInstance().dp170)
            }
            stateLayout.netErrView.findViewById<View>(R.id.Y4)?.let {
                ViewHelper.setTopMargin(it, -DimensionCache.getInstance().dp170)
            }
            stateLayout.svrMsgView.findViewById<View>(R.id.Y4)?.let {
                ViewHelper.setTopMargin(it, -DimensionCache.getInstance().dp170)
            }
            // The first page is requested as a refresh.
            loadData(true)
        }
    }

    /**
     * Retrying from the server-message view reloads from the first page and reports the click.
     */
    private fun onSvrMsgClick(view: View) {
        loadData(true)
        CdpAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Retrying from the network-error view also reloads from the first page and reports the click.
     */
    private fun onErrorClick(view: View) {
        loadData(true)
        CdpAutoTrackHelper.trackViewOnClick(view)
    }

    private fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
    }

    private fun onLoadError(loadCode: Int, throwable: Exception) {
        // Existing rows stay visible after a failed load. Only an empty list switches to the
        // server-message state, whose click retries.
        with(getBinding() ?: return) {
            if (refreshing) {
                refreshLayout.finishRefresh()
            } else {
                refreshLayout.finishLoadMore()
            }
            if (adapter.isListEmpty()) {
                stateLayout.switchState(StateSwitchLayout.STATE_SVR_MSG)
            }
        }
    }

    private fun onPageLoaded(isRefresh: Boolean, childBodyList: ArrayList<PersonalHomeChildBody>, isHaveNextPage: Boolean) {
        with(getBinding() ?: return) {
            // For example, if hasNextPage is false, the empty footer goes in, so the next pull-up
            // shows a toast instead of loading.
            val newFooter = if (isHaveNextPage) footer else emptyFooter

            // The footer is replaced only when it differs, which avoids resetting the refresh
            // layout on every page.
            if (newFooter != refreshLayout.refreshFooter) {
                refreshLayout.setRefreshFooter(newFooter)
            }
            // Ends both refresh and load-more, whichever one was running.
            ViewStateUtils.finishRefreshAndLoad(refreshLayout)

            if (isRefresh) {
                if (childBodyList.isEmpty()) {
                    // An empty refresh clears existing rows, but skips the full notify when the
                    // list is already empty.
                    if (!adapter.isListEmpty()) {
                        adapter.setItems(childBodyList)
                    }
                    stateLayout.switchState(StateSwitchLayout.STATE_EMPTY)
                } else {
                    // Content is shown before the rows are replaced, so the state layout does not
                    // hide the new list.
                    stateLayout.switchState(StateSwitchLayout.STATE_CONTENT)
                    adapter.setItems(childBodyList)
                }
            } else {
                // Load-more pages are appended. An empty page appends nothing and leaves the state
                // view as it was.
                adapter.appendItems(childBodyList)
            }
        }
    }

    private fun loadData(isRefresh: Boolean) {
        // Set before the request so a failing callback sees the right kind of load.
        refreshing = isRefresh
        getBinding()?.run {
            // The loading view is shown only while the list is empty, and not again when
            // stateLayout.isLoading() is true.
            if (adapter.isListEmpty() && !stateLayout.isLoading()) {
                stateLayout.switchState(StateSwitchLayout.STATE_LOADING)
            }
        }

        // tab type 1 is used when no tab body was passed
        controller.loadPersonalPages(userId.toString(), dataCallback, errorCallback, isRefresh, tabList?.tabType ?: 1)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun comment(event: CommentClick) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dynamicDeleteEvent(event: DynamicDeleteEvent) {
        // Only tab types 1, 5 and 6 react to a deletion, and a null tab list never matches. Those
        // tabs scroll to the top and call autoRefresh(100).
        if ((tabList?.tabType == 1) || tabList?.tabType == 5 || tabList?.tabType == 6) {
            with(getBinding() ?: return) {
                // Returns without scrolling when refreshLayout.isRefreshing() or isLoading() is true.
                if (refreshLayout.isRefreshing() || refreshLayout.isLoading()) {
                    return
                }

                recyclerView.layoutManager?.smoothScrollToPosition(recyclerView, null, 0)
                refreshLayout.autoRefresh(100)
            }
        }
    }

    /**
     * Unregisters on fragment destroy to match the registration made in initView, which can run more
     * than once per fragment.
     */
    override fun onDestroy() {
        // Runs the base destroy first, then unregisters, so no more events reach a destroyed
        // fragment.
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun buildCommentRequest(comment: CommentBody, position: Int) {
        RequestBodyFactory.Builder().put("commentId", comment.commentId)
    }
}
