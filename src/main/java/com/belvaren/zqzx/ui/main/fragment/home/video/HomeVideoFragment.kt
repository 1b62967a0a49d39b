/*
 * Runs a vertical, page-by-page video feed for one node, whose id is sent with every page request.
 * Each load goes through loadData to the presenter, and the result returns through onDataLoaded or
 * onLoadError. These update the adapter and choose which state view the switch layout shows. A
 * single HomeVideoLayout player view is shared by all pages: attachVideo moves it into the holder
 * of the selected page, both on page changes and shortly after a refresh. Item actions from the
 * adapter open the comment, share or more-tools dialogs, and the more-tools callback toggles the
 * item's favorite state over the network.
 */
package com.belvaren.zqzx.ui.main.fragment.home.video

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.analytics.PageTracker
import app.analytics.QuickTrackingEventUtils
import app.lifecycle.ToastUtils
import app.ui2.ThreadUtils
import cn.bratetia.android.fragment.LazyXCompatFragment
import cn.bratetia.http.exception.ApiException
import cn.daltefen.paper.widget.refresh.ClassicsHeaderLayout
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.databinding.FragmentHomeVideoBinding
import com.belvaren.zqzx.lib.network.NetUtils
import com.belvaren.zqzx.share.helper.NewsDetailsShareHelper
import com.belvaren.zqzx.ui.dialog.post.NewPostMoreToolFragment
import com.belvaren.zqzx.ui.main.MainActivity
import com.belvaren.zqzx.ui.main.fragment.home.HomeFragment
import com.belvaren.zqzx.ui.main.fragment.home.controller.HomeVideoPresenter
import com.belvaren.zqzx.ui.verticalvideo.CommentDialogFragment
import com.belvaren.zqzx.ui.verticalvideo.VerticalVideoView
import com.belvaren.zqzx.util.BundleUtils
import com.belvaren.zqzx.widget.addAutoLoadMore
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.bean.BaseInfo
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import crash.RxUtils
import com.belvaren.zqzx.util.ViewStateUtils
import sk.VideoUtils
import api.config.ApiSubscriber
import api.config.RetrofitUtil2

class HomeVideoFragment : LazyXCompatFragment<FragmentHomeVideoBinding>() {
    companion object {
        @JvmStatic
        fun newInstance(nodeBody: NodeBody): HomeVideoFragment {
            // The node is stored under "key_node_object", and initView reads it back under the
            // same key, so the two keys must match.
            return HomeVideoFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("key_node_object", nodeBody)
                }
            }
        }
    }

    /**
     * Stays null until initView runs; while null, loadData passes a null node id to the presenter.
     */
    private var nodeBody: NodeBody? = null
    val presenter by lazy { createPresenter() }
    val adapter by lazy { createAdapter() }
    /**
     * One player view for the whole pager. Because attachVideo moves it between holders, only the
     * page that holds it can play.
     */
    val videoLayout: HomeVideoLayout by lazy { createVideoLayout() }
    private val shareHelper: NewsDetailsShareHelper by lazy { createShareHelper() }
    /**
     * The holder that currently contains videoLayout. It is set only after findVhAt succeeds, so a
     * failed lookup leaves the previous holder in place.
     */
    private var currentVh: HomeVideoVH? = null
    /**
     * Set true only by auto load-more, just before it calls loadData(false). Both result callbacks
     * clear it, so it only affects the response to that one request.
     */
    private var pendingRefresh = false
    /**
     * Passed to HomeVideoLayout when it is created. Only the visibility change does any work: when
     * the player becomes hidden, it reports a home click event.
     */
    val videoListener = object : VerticalVideoView.PlaybackListener {
        fun onVisibilityChanged(isVisible: Boolean) {
            if (!isVisible) {
                val item = currentVh?.getData()
                QuickTrackingEventUtils.trackHomeClick(requireActivity(), null)
            }
        }

        override fun onStart() {}
        override fun onProgress(position: Long, duration: Long) {}
        override fun onDoubleTap() {}

        override fun onPlayStateChanged(isPaused: Boolean) {
            // The holder has no paused state of its own to show.
        }
    }

    /**
     * Kept as fields so that every presenter call gets the same callback instances, which forward
     * to this fragment's handlers.
     */
    private val loadCallback: (Boolean, ArrayList<NewsDetailBody>, Boolean) -> Unit =
        { isRefresh, list, hasMore -> onDataLoaded(isRefresh, list, hasMore) }
    private val errorCallback: (ApiException) -> Unit = { exception -> onLoadError(exception) }

    private fun onPageChanged(position: Int) {
        attachVideo(position)
    }

    private fun createAdapter(): HomeVideoAdapter = HomeVideoAdapter { action, value ->
        onItemAction(
            action,
            value
        )
    }

    private fun onDataLoaded(
        isRefresh: Boolean,
        list: ArrayList<NewsDetailBody>,
        hasMore: Boolean
    ) {
        // Does nothing if the view binding is gone, so a response that arrives after the view is
        // destroyed changes nothing.
        getBinding()?.apply {
            ViewStateUtils.finishRefreshAndLoad(refreshLayout)
            // Once items are shown, a load-more that returns nothing with hasMore false leaves the
            // page as it is; the toast appears only for loads not started by auto load-more.
            if (adapter.isItemListNotEmpty && !hasMore && !isRefresh && list.isEmpty()) {
                if (!pendingRefresh) ToastUtils.show("没有更多了")
                pendingRefresh = false
            } else {
                pendingRefresh = false
                if (isRefresh) adapter.replaceItems(hasMore, list) else adapter.appendItems(
                    hasMore,
                    list
                )
                // Example: a refresh that returns zero items empties the adapter and switches to
                // the empty view; any later load that adds items switches back to content.
                if (adapter.isItemListNotEmpty && !switchLayout.isShowingContent()) switchLayout.showContent() else if (adapter.isItemListEmpty && !switchLayout.isShowingEmpty()) switchLayout.showEmpty()
                // Only a refresh that leaves content visible starts the first video. The 200 ms
                // delay puts the holder lookup after the item change; if position 0 still has no
                // bound holder by then, attachVideo returns without attaching anything.
                if (switchLayout.isShowingContent() && adapter.isItemListNotEmpty && isRefresh) ThreadUtils.postDelayed(
                    this@HomeVideoFragment,
                    200L
                ) { this@HomeVideoFragment.attachFirstVideo() }
            }
        }
    }

    private fun attachFirstVideo() {
        attachVideo(0)
    }

    private fun onLoadError(throwable: ApiException) {
        // The refresh or load-more spinner is stopped before anything else, so a failed request
        // never leaves it running.
        getBinding()?.refreshLayout?.let { ViewStateUtils.finishRefreshAndLoad(it) }
        pendingRefresh = false
        // An error page replaces the list only when there is nothing to show. Example: after a
        // failed load-more with items on screen, the items stay and no state view changes. If the
        // list is empty, a connected device shows the server-message view, and an offline device
        // shows the no-network view.
        getBinding()?.let { binding ->
            if (adapter.isItemListEmpty && !binding.switchLayout.isShowingError()) {
                if (NetUtils.isNetConnected()) binding.switchLayout.showSvrMsg() else binding.switchLayout.showNoNetwork()
            }
        }
    }

    private fun loadData(isRefresh: Boolean) {
        getBinding()?.let { binding ->
            if (!binding.switchLayout.isShowingLoading() && adapter.isItemListEmpty) {
                binding.switchLayout.showLoading()
            }
        }
        presenter.loadVideoPage(nodeBody?.nodeId?.toString(), isRefresh, loadCallback, errorCallback)
    }

    private fun attachVideo(position: Int) {
        // Returns early when the position has no bound holder yet, which leaves the player where
        // it was.
        val vh = findVhAt(position) ?: return
        currentVh = vh

        // The player is released before it is detached, so the previous page's video stops before
        // the view moves.
        videoLayout.releasePlayer()
        // A View can have only one parent, and addView throws if the view is still attached
        // elsewhere, so it must be removed first.
        removeFromParent(videoLayout)

        vh.videoContainer?.addView(videoLayout)

        val item = adapter.getItem(position)
        val video = item?.video

        // While the fragment is not visible, the player is moved but left unbound, so no video
        // starts in the background.
        if (isVisible) {
            videoLayout.bindVideo(video)
        }
    }

    private fun removeFromParent(view: View) {
        val parent = view.parent
        if (parent is ViewGroup) {
            parent.removeView(view)
        }
    }

    private fun postVisibilityCheck() {
        // The check runs later, on the root view's message queue, rather than inside the lifecycle
        // callback that requested it.
        getBinding()?.root?.post {
            notifyParentVisible()
        }
    }

    private fun notifyParentVisible() {
        // The channel switch is reported only when the fragment is visible, not hidden and
        // resumed, and only when its parent is a HomeFragment.
        if (isVisible && !isHidden && isResumed) {
            (parentFragment as? HomeFragment)?.reportChannelSwitch()
        }
    }

    private fun createPresenter(): HomeVideoPresenter = HomeVideoPresenter(lifecycle)

    private fun createVideoLayout(): HomeVideoLayout =
        HomeVideoLayout(videoListener, requireActivity())

    private fun createShareHelper(): NewsDetailsShareHelper = NewsDetailsShareHelper()

    override fun initView(view: View, savedInstanceState: Bundle?) {
        nodeBody = BundleUtils.getParcelableCompat(arguments, "key_node_object", NodeBody::class.java)
        getBinding()?.apply {
            // All three retry views (error, server message, empty) start a full refresh.
            switchLayout.setErrorClickListener { clicked ->
                loadData(true)
                CdpAutoTrackHelper.trackViewOnClick(clicked)
            }
            switchLayout.setSvrMsgClickListener { clicked ->
                loadData(true)
                CdpAutoTrackHelper.trackViewOnClick(clicked)
            }
            switchLayout.setEmptyClickListener { clicked ->
                loadData(true)
                CdpAutoTrackHelper.trackViewOnClick(clicked)
            }
            refreshLayout.setOnRefreshListener { loadData(true) }
            refreshLayout.setOnLoadMoreListener { loadData(false) }

            refreshLayout.setRefreshHeader(ClassicsHeaderLayout(requireActivity()).apply {
                setDrawableProgressRes(R.drawable.sj)
                setTextColorRes(R.color.a2)
            })

            // Keeps one neighbouring page bound on each side of the current one.
            viewPager2.setOffscreenPageLimit(1)
            viewPager2.adapter = adapter
            viewPager2.orientation = ViewPager2.ORIENTATION_VERTICAL
            viewPager2.registerOnPageChangeCallback(object :
                ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    onPageChanged(position)
                }
            })

            // Auto-triggered loads do not show the "no more" toast
            addAutoLoadMore(viewPager2) {
                pendingRefresh = true
                loadData(false)
            }
            (requireActivity() as? MainActivity)?.let { it.getBottomBarHeight { height -> applyBottomPadding(this, height) } }

            // The loading, empty, network-error and server-message views each get the same
            // background color on view Y4. The last three also get the same text color on Kk.
            switchLayout.loadingView.apply {
                findViewById<View>(R.id.Y4)?.setBackgroundColor(ContextCompat.getColor(context, R.color.t2))
            }
            switchLayout.emptyView.apply {
                findViewById<View>(R.id.Y4)?.setBackgroundColor(ContextCompat.getColor(context, R.color.t2))
                findViewById<TextView>(R.id.Kk)?.setTextColor(ContextCompat.getColor(context, R.color.U2))
            }
            switchLayout.netErrView.apply {
                findViewById<View>(R.id.Y4)?.setBackgroundColor(ContextCompat.getColor(context, R.color.t2))
                findViewById<TextView>(R.id.Kk)?.setTextColor(ContextCompat.getColor(context, R.color.U2))
            }
            switchLayout.svrMsgView.apply {
                findViewById<View>(R.id.Y4)?.setBackgroundColor(ContextCompat.getColor(context, R.color.t2))
                findViewById<TextView>(R.id.Kk)?.setTextColor(ContextCompat.getColor(context, R.color.U2))
            }

        }
    }

    override fun getGenericClass(): Class<FragmentHomeVideoBinding> =
        FragmentHomeVideoBinding::class.java

    override fun getLayoutResId(): Int = R.layout.P1

    /**
     * The first data load waits for the lazy-load hook and is always a refresh.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        loadData(true)
    }

    /**
     * Video focus follows hidden state: it is gained when the fragment is shown and dropped when
     * it is hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            postVisibilityCheck()
            VideoUtils.focusFragmentVideos(this)
        } else {
            VideoUtils.unfocusFragmentVideos(this)
        }
    }

    /**
     * Pairs with onResume. Focus and the home page-time tracking stop here and start again there.
     */
    override fun onPause() {
        super.onPause()
        VideoUtils.unfocusFragmentVideos(this)
        PageTracker.instance.endHomePage()
    }

    override fun onResume() {
        super.onResume()
        VideoUtils.focusFragmentVideos(this)
        postVisibilityCheck()
        val tab = "首页"
        PageTracker.instance.startHomePage(requireActivity(), tab, "home_pg", nodeBody?.name)
    }

    /**
     * Action codes: 1 opens comments, but only when contId is non-zero; 2 shares, but only when
     * shareInfo exists; 3 opens the more-tools sheet. Any other code, or a null body, is ignored.
     */
    fun onItemAction(action: Int, body: NewsDetailBody?) {
        if (body == null) return
        when (action) {
            1 -> {
                if (body.contId != 0L) {
                    CommentDialogFragment.newInstance(body.contId, false)
                        .show(childFragmentManager, "comment")
                }
            }

            2 -> {
                val shareInfo = body.shareInfo
                if (shareInfo != null) {
                    shareHelper.share(body.contId, shareInfo, childFragmentManager)
                }
            }

            3 -> {
                val fragment = NewPostMoreToolFragment.newInstance(
                    body.contId, body.favorite, false, false, true
                )
                fragment.setToolCallback(MoreToolCallback(body))
                // showNow commits the sheet at once, on the activity's fragment manager rather
                // than the child manager used for the comment dialog.
                fragment.showNow(requireActivity().supportFragmentManager, "NewPostMoreToolFragment")
            }
        }
    }

    /**
     * ViewPager2 holds its pages in an internal RecyclerView child. This returns the first
     * RecyclerView child found, or null if there is no binding or no such child.
     */
    fun findRecyclerView(): RecyclerView? {
        getBinding()?.let { binding ->
            for (i in 0 until binding.viewPager2.childCount) {
                val child = binding.viewPager2.getChildAt(i)
                if (child is RecyclerView) return child
            }
        }
        return null
    }

    fun findVhAt(position: Int): HomeVideoVH? {
        getBinding() ?: return null
        // Returns null if the position has no bound holder or if the holder is not a HomeVideoVH.
        return findRecyclerView()?.findViewHolderForAdapterPosition(position) as? HomeVideoVH
    }

    private fun applyBottomPadding(binding: FragmentHomeVideoBinding, height: Int) {
        binding.clContainer.setPadding(0, 0, 0, height)
    }

    /**
     * Holds the item the sheet was opened for, so a successful favorite toggle updates that same
     * object.
     */
    class MoreToolCallback(private val body: NewsDetailBody) :
        NewPostMoreToolFragment.PostToolCallback {

        override fun doCollect(isFavorite: Boolean, refreshFavorite: (Boolean) -> Unit) {
            // "cancel" carries the current favorite state. Example: an item that is already a
            // favorite sends cancel=true, which asks the server to remove it.
            val map = HashMap<String, Any>(2).apply {
                put("cancel", isFavorite)
                put("contId", body.contId)
            }
            RetrofitUtil2.getInstance().getService(PaperService::class.java)
                .addFavorite(map)
                .compose(RxUtils.ioToMainThreadScheduler())
                .subscribe(object : ApiSubscriber<BaseInfo>() {
                    // On success, both the sheet and the item take the flipped value, so reopening
                    // the sheet for this item starts from the new state.
                    override fun doNext(baseInfo: BaseInfo) {
                        refreshFavorite(!isFavorite)
                        body.favorite = !isFavorite
                    }
                })
        }
    }
}
