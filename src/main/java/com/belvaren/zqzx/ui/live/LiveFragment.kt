/*
 * Hosts a vertically paged live-detail screen: the launching intent's extras give a content id,
 * the view model loads its details, and the single result becomes the pager's first page. A state
 * switch layout shows loading, content, empty or error; its empty, error and server-message taps
 * reload the same content id, while its back button leaves. Each page change tells the adapter
 * which page is now visible, records the position and asks the view model for more near the end.
 * The player cache manager is handed the adapter's item list and is released, with the visible
 * page, in onDestroy.
 */
package com.belvaren.zqzx.ui.live

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import cn.daltefen.paper.ui.post.live.LiveCacheManager
import cn.daltefen.paper.widget.refresh.ClassicsFooterLayout
import com.belvaren.zqzx.App
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseFragment
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.databinding.FragmentLiveBinding
import com.belvaren.zqzx.ui.live.adpater.LiveFragmentStateAdapter
import com.bratetia.player.MediaPlayerManager
import api.config.NetworkUtils
import com.bribetec.stateswitchlayout.StateSwitchLayout
import release.Releasable
import app.lifecycle.ToastUtils

class LiveFragment : BaseFragment() {

    var viewModel: LiveViewModel? = null
    var binding: FragmentLiveBinding? = null


    /**
     * Set in onCreate from a Long argument, so a missing key becomes "0", not null.
     */
    var contId: String? = null
    var toComment = false
    /**
     * Defaults to 0 when the argument is absent.
     */
    var recordProgress: Long? = null
    var recordUrl: String? = null

    private val TAG = "LiveFragment"

    // 预加载触发点:当用户还剩多少项时，开始预加载更多数据
    private var prefetchCount = 5
    private var currentPosition = -1 // 检测展示页面 默认初始为不选中

    private var startTime = System.currentTimeMillis()

    private var source = "直播详情页"

    /**
     * Built on first access; pages are child fragments tied to this fragment's lifecycle.
     */
    val adapter by lazy { createAdapter() }

    private fun createAdapter() = LiveFragmentStateAdapter(childFragmentManager, lifecycle)

    private val playerController by lazy { newPlayerController() }

    private fun newPlayerController() = LiveCacheManager()

    private fun onEmptyRetry(
        it: View
    ) {
        loadContent()
    }

    private fun onErrorRetry(
        it: View
    ) {
        loadContent()
    }

    private fun onSvrMsgRetry(
        it: View
    ) {
        loadContent()
    }

    /**
     * Bound to the switch layout's back button, so this one leaves the screen instead of
     * reloading.
     */
    private fun onSwitchLayoutRetry(
        it: View
    ) {
        navigateBack()
    }

    /**
     * 加载内容
     */
    private fun loadContent() {
        // Loading shows first; the result observer in initViewModel then swaps it for content,
        // empty or error.
        binding?.switchLayout?.switchState(StateSwitchLayout.STATE_LOADING)
        viewModel?.loadLiveDetails(contId)
    }

    /**
     * 初始化viewModel
     */
    private fun initViewModel() {
        viewModel = ViewModelProvider(
            viewModelStore, defaultViewModelProviderFactory
        )[LiveViewModel::class.java]

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so the
        // binding calls below run only while the view exists.
        viewModel!!.resultLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is ResultState.Error -> {
                    // As for a result, a previous page keeps what shows; otherwise the error view
                    // shows, and its tap loads the same contId again.
                    if (!viewModel!!.hasPreviousPage) {
                        binding?.switchLayout?.switchState(StateSwitchLayout.STATE_ERROR)
                    }
                }

                is ResultState.Success<*> -> {
                    try {
                        // Wraps the single result in a one-item list. If the data is not a
                        // NewsDetailBody, the cast throws, the catch only prints it, and the
                        // loading state stays on screen.
                        val data = arrayListOf<NewsDetailBody>().apply {
                            add(it.data as NewsDetailBody)
                        }
                        if (viewModel!!.hasPreviousPage) {
                            // 已有上一页时不处理
                        } else if (data.isNotEmpty()) {
                            // 设置初始数据时
                            binding?.switchLayout?.switchState(StateSwitchLayout.STATE_CONTENT)
                            if (data.isNotEmpty()) {
                                toComment = false
                            }
                            // Items are replaced only on the first page's result; later pages are
                            // ignored by this observer.
                            adapter.replaceItems(data)
                        } else {
                            // 显示空状态
                            binding?.switchLayout?.switchState(StateSwitchLayout.STATE_EMPTY)
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }
        }
    }

    /**
     * 加载更多数据时检查 ,处理预加载加载更多数据
     */
    private fun loadMoreIfNeeded(position: Int) {
        // Example: with 8 items and prefetchCount 5, positions 4 to 7 trigger (position > 3). With
        // one item the threshold is -4, so even the first selection at 0 triggers.
        if (position > adapter.itemCount - prefetchCount) {
            // Offline, nothing is requested; the next page change checks again.
            val isConnected = NetworkUtils.isConnected(App.appContext)
            if (isConnected) viewModel?.startLoadingMore()
        }
    }


    override fun getLayoutId(): Int = R.layout.a2

    override fun initView(bindSource: View) {
    }

    override fun attachToSwipeBack(view: View?): View {
        // Bound before the swipe-back layout wraps the view: the binding's root is the layout's own.
        binding = FragmentLiveBinding.bind(view!!)
        return super.attachToSwipeBack(view)
    }

    @SuppressLint("ResourceType")
    override fun lazyLoad() {
        // Sets the status bar colour with light icons each time the base class calls lazyLoad.
        immersionBar.statusBarColor(R.color.K2).statusBarDarkFont(false).init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Argument keys come from the intent extras copied in newInstance.
            contId = it.getLong("key_cont_id", 0).toString()
            toComment = it.getBoolean("key_to_comment")
            source = it.getString("key_source", "其他")
            recordProgress = it.getLong("key_record_progress", 0)
            recordUrl = it.getString("key_record_url", "")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the last selected page gets release(), and only if it implements Releasable.
        val currentFragment = adapter.getFragment(currentPosition)
        (currentFragment as? Releasable)?.release()
        playerController.releaseAll()
        MediaPlayerManager.getInstance().setPlayed(false) // 页面退出时置否
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            switchLayout.setBackButton(true, ::onSwitchLayoutRetry)
            switchLayout.setSvrMsgClickListener(::onSvrMsgRetry)
            switchLayout.setErrorClickListener(::onErrorRetry)
            switchLayout.setEmptyClickListener(::onEmptyRetry)
            refreshLayout.apply {
                setEnableLoadMore(false)
                setEnableLoadMore(false)

                setEnableRefresh(false)
                setEnableRefresh(false)
            }
            viewPager2.apply {
                // Keeps one neighbouring page built on each side of the visible one.
                offscreenPageLimit = 1
                orientation = ViewPager2.ORIENTATION_VERTICAL
                adapter = this@LiveFragment.adapter
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        if (currentPosition != -1) {
                            this@LiveFragment.adapter.items.size
                        }
                        // 更新新的 Fragment 状态
                        this@LiveFragment.adapter.updateFragmentVisibility(currentPosition, position)
                        // 更新当前 position
                        currentPosition = position
                        // 加载更多数据逻辑
                        loadMoreIfNeeded(position)

                    }
                })
            }
            // The controller receives the adapter's items reference, set before any result
            // arrives.
            playerController.newsList = adapter.items
        }
        // Must run before loadContent, which calls through viewModel?. and would request nothing
        // while it is still null.
        initViewModel()
        loadContent()
    }


    private fun showNoMoreToast() = ToastUtils.show(R.string.D6)

    /**
     * 启用 Footer 松手检测
     */
    fun enableFooterRelease() {
        // Load-more is switched off with no listener, so dragging the footer loads nothing;
        // releasing it only shows the no-more toast.
        binding?.refreshLayout?.apply {
            setEnableLoadMore(true)
            setOnLoadMoreListener(null)
            setEnableLoadMore(false)

            // 获取并设置 ClassicsFooterLayout 的松手监听
            (refreshFooter as? ClassicsFooterLayout)?.apply {
                onReleased = {
                    showNoMoreToast()
                }
            }
        }
    }

    /**
     * 更新 RefreshLayout 的状态
     */
    fun updateRefreshState() {
        binding?.refreshLayout?.apply {
            // Load-more stays enabled only while the view model reports a next page;
            // finishLoadMore ends any footer animation in progress.
            setEnableLoadMore(viewModel!!.hasNextPage)
            finishLoadMore()
        }
        if (!viewModel!!.hasNextPage) {
            enableFooterRelease()
        }
    }


    companion object {
        /**
         * Copies every intent extra into the fragment's arguments, so onCreate reads the same keys
         * the intent carried.
         */
        fun newInstance(intent: Intent): LiveFragment {
            return LiveFragment().apply {
                arguments = Bundle().apply {
                    putAll(intent.extras)
                }
            }
        }
    }

    /**
     * Only "1" and "2" have their own modes; null and every other value fall to "nomal".
     */
    fun getTimeMode(mode: String?): String {
        return when (mode) {
            "1" -> "auto_time"
            "2" -> "fix_time"
            else -> "nomal"
        }
    }
}
