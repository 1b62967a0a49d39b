/*
 * Shows a list of followed-content cards to logged-in users, and a login prompt to everyone else.
 * The "key_from" argument picks home or community mode. initView reads the arguments, sends
 * refresh, load-more and retry taps to loadData, and registers for EventBus and login-state
 * changes. lazyLoad chooses between the login prompt and a first load. loadData asks
 * FollowPresenter for one of two lists, and both answers return through the shared onListLoaded
 * and onError lambdas into handleListResult or handleLoadError, which drive stateSwitchLayout, the
 * refresh layout and the adapter. The needRefresh flag is set by the login listener and cleared by
 * lazyLoad, so the next onUserVisible or unhide reloads.
 */
package com.belvaren.zqzx.ui.main.fragment.home.follow

import app.analytics.PageTracker
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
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
import com.belvaren.zqzx.databinding.FragmentFollowBinding
import com.belvaren.zqzx.ui.main.fragment.home.HomeFragment
import com.belvaren.zqzx.ui.main.fragment.home.adapter.NewsCardAdapter
import com.belvaren.zqzx.ui.main.fragment.home.community.CommunityFragment
import com.belvaren.zqzx.ui.main.fragment.home.controller.FollowPresenter
import com.belvaren.zqzx.util.BundleUtils
import com.belvaren.zqzx.util.DimensionCache
import com.belvaren.zqzx.util.ViewStateUtils
import app.model.DynamicDeleteEvent
import crash.LoginChecker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.scwang.smart.refresh.layout.api.RefreshLayout
import refresh.KeyRefreshable
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import app.lifecycle.ToastUtils
import app.ui.ViewHelper
import app.user.UserManager

/**
 * 首页“关注”Tab。
 *
 * 同一个 Fragment 支持两种模式（由 "key_from" 参数决定）：
 * - "FOLLOW"：首页关注。
 * - "COMMUNITY"：社区页中的关注列表。
 *
 * 未登录时展示登录引导，已登录时展示列表。
 */
class FollowFragment : LazyXCompatFragment<FragmentFollowBinding>(),
    KeyRefreshable {

    /**
     * The argument keys written here must match the ones initView reads back. A null nodeBody is
     * stored as null, and onResume then passes a null name to page tracking.
     */
    companion object {
        fun newInstance(
            from: String = "FOLLOW",
            nodeBody: NodeBody? = null
        ): FollowFragment {
            val fragment = FollowFragment()
            val bundle = Bundle()
            bundle.putString("key_from", from)
            bundle.putParcelable("key_node_object", nodeBody)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Built on first use with requireContext(), so it must not be touched before the fragment is
     * attached. It is tied to this fragment's lifecycle.
     */
    val presenter by lazy { FollowPresenter(requireContext(), lifecycle) }
    /**
     * The adapter captures from and pageKey when it is first accessed. initView assigns both
     * before it sets recyclerView.adapter, which is that first access.
     */
    private val adapter: NewsCardAdapter by lazy { NewsCardAdapter(from, lifecycleScope, pageKey) }
    private var nodeBody: NodeBody? = null

    /** 登录状态变更后置位，再次可见时重新加载数据。 */
    private var needRefresh = false

    /** 传给列表适配器的页面标识。 */
    private var pageKey: String? = null

    /** 来源标识："FOLLOW"=首页关注，"COMMUNITY"=社区。 */
    private var from = "FOLLOW"

    // region 接口回调
    // 两个加载接口共用的成功/失败回调。
    private val onListLoaded: (Int, Boolean, Boolean, ArrayList<CardBody>) -> Unit =
        { _, hasNext, isRefresh, cards -> handleListResult(hasNext, isRefresh, cards) }
    private val onError: (ApiException) -> Unit = { handleLoadError(it) }
    // endregion

    private val loginStateListener = object : UserManager.UserStateListener {
        // Both login and logout only raise the flag here. The reload is deferred to lazyLoad,
        // which runs on the next onUserVisible or onHiddenChanged(false).
        override fun userStateChange(isLogin: Boolean) {
            needRefresh = true
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // 注册事件总线，监听动态删除事件
        if (!EventBus.getDefault().isRegistered(this)) {
            // The check prevents a second registration when the view is rebuilt on the same
            // instance. onDestroyView undoes this registration.
            EventBus.getDefault().register(this)
        }

        // 注册登录状态监听，登录状态变化后在下次可见时刷新
        UserManager.registerStateListener(loginStateListener)

        nodeBody = BundleUtils.getParcelableCompat(arguments, "key_node_object", NodeBody::class.java)
        // A missing argument falls back to home mode, so only the exact value "COMMUNITY" switches
        // to community mode.
        from = arguments?.getString("key_from") ?: "FOLLOW"
        // For example, from = "FOLLOW" gives "FOLLOW:FOLLOW", while community mode gives an empty
        // string. Any other value is repeated around the colon.
        pageKey = if (isCommunityMode()) "" else "$from:$from"

        binding?.run {
            BundleUtils.requestPadding(this@FollowFragment, root)

            btnLogin.setOnClickListener {
                onLoginClick()
            }

            recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // This is the first access of the lazy adapter, so it picks up the from and pageKey
            // set above.
            recyclerView.adapter = adapter

            smartRefreshLayout.run {
                setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        // Pulling down reloads from the first page; load-more asks for the next
                        // page.
                        loadData(true)
                    }
                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        loadData(false)
                    }
                })
            }

            // The server-message, error and empty views all retry the same way, with a full
            // refresh.
            stateSwitchLayout.setSvrMsgClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    loadData(isRefresh = true)
                }
            })
            stateSwitchLayout.setErrorClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    loadData(isRefresh = true)
                }
            })
            stateSwitchLayout.setEmptyClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    loadData(isRefresh = true)
                }
            })

            smartRefreshLayout.setRefreshHeader(
                ClassicsHeaderLayout(requireActivity()).also { header ->
                    header.setDrawableProgressRes(R.drawable.Wj)
                    header.setTextColorRes(R.color.a2)
                }
            )

            // Only community mode rounds the list, the login prompt and the state view, with a
            // 16dp radius.
            if (isCommunityMode()) {
                ViewHelper.setRoundedOutline(recyclerView, DimensionCache.instance.dp16)
                ViewHelper.setRoundedOutline(loginContainer, DimensionCache.instance.dp16)
                ViewHelper.setRoundedOutline(stateSwitchLayout, DimensionCache.instance.dp16)
            }
        }
    }

    // region 视图状态切换
    /** 切换到内容可见状态：显示 stateSwitchLayout，隐藏登录引导。 */
    fun showContent() {
        binding?.run {
            if (stateSwitchLayout.visibility != View.VISIBLE) {
                stateSwitchLayout.visibility = View.VISIBLE
            }
            if (loginContainer.visibility != View.GONE) {
                loginContainer.visibility = View.GONE
            }
        }
    }

    /** 切换到登录引导状态：隐藏 stateSwitchLayout，显示登录按钮。 */
    fun showLogin() {
        binding?.run {
            if (stateSwitchLayout.visibility != View.GONE) {
                stateSwitchLayout.visibility = View.GONE
            }
            if (loginContainer.visibility != View.VISIBLE) {
                loginContainer.visibility = View.VISIBLE
            }
        }
    }
    // endregion

    // region 用户交互
    private fun onLoginClick() {
        LoginChecker.checkLogin(true)
    }
    // endregion

    // region 数据加载
    /** 按模式调用对应的加载接口，结果交给 onListLoaded / onError。 */
    private fun loadData(isRefresh: Boolean) {
        // Both branches share the same callbacks, so handleListResult and handleLoadError never
        // know which list was asked for.
        if (isCommunityMode()) {
            presenter.loadZqhFollowNews(
                isRefresh,
                onListLoaded,
                onError
            )
        } else {
            presenter.loadFollowNews(
                isRefresh,
                onListLoaded,
                onError
            )
        }
    }

    /** 处理列表接口的刷新/分页结果：切换状态视图、结束刷新并更新 adapter。 */
    private fun handleListResult(hasNext: Boolean, isRefresh: Boolean, cards: ArrayList<CardBody>) {
        Logger.log("hasNext:$hasNext, isRefresh:$isRefresh, list:${cards.size}")
        binding?.run {
            if (isRefresh) {
                // 只返回一张 cardMode 为 -107 的卡片时显示空态
                val hasNoCardMode = cards.any { it.cardMode == -107 }
                if (hasNoCardMode && cards.size == 1) {
                    stateSwitchLayout.showEmpty()
                } else {
                    stateSwitchLayout.showContent()
                }
            } else {
                // Load-more always shows content, even when it returns no cards.
                stateSwitchLayout.showContent()
            }
            ViewStateUtils.finishRefreshLoadMore(smartRefreshLayout, hasNext)
            if (isRefresh) {
                // A refresh replaces the adapter's data; load-more appends to it.
                adapter.setDataSource(hasNext, cards)
            } else {
                adapter.appendCards(hasNext, cards)
            }
            // This tells a HomeFragment parent whether the list is now empty.
            applyRefreshStyle(adapter.isAdapterEmpty)
        }
    }

    /** 处理加载失败：列表为空时显示空态，否则遇到 10304 时重新加载。 */
    private fun handleLoadError(exception: ApiException) {
        // The toast falls back to a fixed message when the exception has none.
        ToastUtils.show(exception.message ?: "加载失败，请重试")
        binding?.run {
            // Both animations end whatever the error was, so neither header nor footer keeps
            // spinning.
            ViewStateUtils.finishRefreshAndLoad(smartRefreshLayout)
            // An empty list always goes to the empty state, even for code 10304. Only a non-empty
            // list retries on 10304, through lazyLoad, which then auto-refreshes if the user is
            // logged in.
            if (adapter.itemCount <= 0) {
                stateSwitchLayout.showEmpty()
            } else if (exception.code == 10304) {
                lazyLoad()
            }
        }
    }
    // endregion

    // region 事件总线
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dynamicDeleteEvent(event: DynamicDeleteEvent) {
        // Home mode ignores deletions. Only community mode removes the card.
        if (!isCommunityMode()) return
        val postId = event.postId
        val list = adapter.cards
        // Only the first card with a matching postId is removed; any duplicates stay.
        val index = list.indexOfFirst { it.postId == postId }
        if (index < 0) return
        // The card is removed from the backing list before notifyItemRemoved, so the index the
        // RecyclerView animates matches the data.
        adapter.cards.removeAt(index)
        adapter.notifyItemRemoved(index)
        binding?.let {
            // Deleting the last card switches the view to the empty state.
            if (adapter.isAdapterEmpty) {
                it.stateSwitchLayout.showEmpty()
            }
        }
    }
    // endregion

    // region KeyRefreshable
    /** 不在刷新或加载中时，滚动到顶部并触发刷新。 */
    override fun refreshWithKey(key: String) {
        Logger.log("onRefresh，key:$key")
        binding?.let {
            // This returns early while a refresh or load-more is running, so a second request
            // never overlaps it.
            if (it.smartRefreshLayout.isRefreshing() || it.smartRefreshLayout.isLoading()) {
                return
            }
            // Scrolls to the top and then auto-refreshes after 100 ms. The auto-refresh fires
            // onRefresh, which calls loadData(true).
            it.recyclerView.layoutManager?.smoothScrollToPosition(it.recyclerView, null, 0)
            it.smartRefreshLayout.autoRefresh(100)
        }
    }
    // endregion

    // region LazyXCompatFragment 配置
    override fun getGenericClass(): Class<FragmentFollowBinding> = FragmentFollowBinding::class.java

    override fun getLayoutResId(): Int = R.layout.H1

    override fun lazyLoad() {
        super.lazyLoad()
        // An empty list gets the loading view and a direct load. A filled list gets autoRefresh,
        // which animates the header and reaches loadData through onRefresh.
        if (UserManager.isLogin()) {
            binding?.let {
                if (adapter.itemCount == 0) {
                    binding?.stateSwitchLayout?.showLoading()
                    loadData(isRefresh = true)
                } else {
                    binding?.smartRefreshLayout?.autoRefresh()
                }
            }
            showContent()
        } else {
            showLogin()
        }
        // The flag is cleared whether or not the user is logged in, so one login change causes at
        // most one reload.
        needRefresh = false
    }

    /**
     * Becoming visible reloads only when a login change happened since the last lazyLoad.
     */
    override fun onUserVisible() {
        super.onUserVisible()
        if (needRefresh) {
            lazyLoad()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with the registrations in initView, so a recreated view does not leave extra
        // listeners behind.
        UserManager.unregisterStateListener(loginStateListener)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Unhiding reloads only after a login change. postRefreshIfVisible runs on every change,
        // and its own checks drop the hidden case.
        if (!hidden && needRefresh) {
            lazyLoad()
        }
        postRefreshIfVisible()
    }

    override fun onPause() {
        super.onPause()
        // Home-page tracking runs only in home mode: onResume starts it and onPause ends it.
        if (!isCommunityMode()) {
            PageTracker.instance.endHomePage()
        }
    }

    override fun onResume() {
        super.onResume()
        // The empty state is reapplied on resume so the parent HomeFragment's top background
        // matches the current list.
        postRefreshIfVisible()
        applyRefreshStyle(adapter.isAdapterEmpty)
        if (!isCommunityMode()) {
            PageTracker.instance.startHomePage(
                requireActivity(),
                "首页",
                "home_pg",
                nodeBody?.name
            )
        }
    }
    // endregion

    // region 工具方法
    /** 当前是否社区模式。 */
    fun isCommunityMode(): Boolean = from == "COMMUNITY"

    private fun applyRefreshStyle(empty: Boolean) {
        binding?.let {
            // Nothing happens unless the parent is a HomeFragment. It then gets a fixed
            // background, and the top background's bottom is visible only when the list has items.
            val homeFragment = parentFragment as? HomeFragment
            if (homeFragment != null) {
                it.smartRefreshLayout.setBackgroundColor(ContextCompat.getColor(requireActivity(), R.color.T2))
                homeFragment.setTopBgBottomVisible(!empty)
            }
        }
    }

    private fun postRefreshIfVisible() {
        // Posting defers the check to a later run on the main thread, so isVisible, isHidden and
        // isResumed are read after the current callback finishes.
        binding?.root?.post {
            refreshParentIfVisible()
        }
    }

    private fun refreshParentIfVisible() {
        // The parent is notified only when this fragment is visible, not hidden, and resumed at
        // once. Community mode reports a page view, and home mode reports a channel switch.
        if (!isVisible || isHidden || !isResumed) return
        if (isCommunityMode()) {
            (parentFragment as? CommunityFragment)?.reportPageView()
        } else {
            (parentFragment as? HomeFragment)?.reportChannelSwitch()
        }
    }
    // endregion
}
