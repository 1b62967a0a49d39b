/*
 * Shows one video item with its detail, related items and paged comments, keyed by the content id
 * read from the launch intent. onAfterCreated registers a login listener, builds the adapter and
 * views, then calls loadDetail. A successful load goes through onDetailLoaded to bindData, which
 * binds the player and adapter, then starts loadRelate and reloadComments. A login change calls
 * loadDetail(true), which refreshes the stored detail and adapter without rebinding the player or
 * switching the state layouts. mNewDetailBody, contId and commentHidden are shared by the click
 * handlers, the scroll listener and the comment toggle.
 */
package com.belvaren.zqzx.ui.horizontalvideo.nom

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.FocusForbidLinearLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.bratetia.android.activity.SwipeCompatActivity
import cn.bratetia.android.logger.Logger
import cn.bratetia.http.exception.ApiException
import app.lifecycle.ToastUtils
import app.throttle.Throttle
import app.image.ImageLoader
import app.ui2.ThreadUtils
import app.transition.FullscreenTransition
import app.transition.TransitionEnter
import app.ext.showErrorState
import app.user.UserManager
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.App
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.body.NewsRelateBody
import com.belvaren.zqzx.databinding.ActivityVideoNormBinding
import com.belvaren.zqzx.databinding.PostBottomBarBinding
import com.belvaren.zqzx.lib.network.NetUtils
import com.belvaren.zqzx.lib.video.NewVideoViewNext
import com.belvaren.zqzx.share.helper.NewsDetailsShareHelper
import com.belvaren.zqzx.ui.dialog.post.NewPostMoreToolFragment
import com.belvaren.zqzx.ui.dialog.post.PostMoreToolFragment
import com.belvaren.zqzx.ui.horizontalvideo.nom.adapter.VideoAdapter
import com.belvaren.zqzx.ui.main.base.comment.controller.CommentController
import com.belvaren.zqzx.ui.main.base.comment.input.CommentInputFragment
import com.belvaren.zqzx.ui.main.common.CommonController
import com.belvaren.zqzx.ui.post.news.RecommendController
import com.belvaren.zqzx.util.ValueChecks
import com.bribetec.stateswitchlayout.StateSwitchLayout
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import netchange.proxy.NetChangeHelper
import netchange.proxy.NextVideoProxy
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

public class HorizontalVideoActivity : SwipeCompatActivity<ActivityVideoNormBinding>(),
    UserManager.UserStateListener,
    NewPostMoreToolFragment.PostToolCallback {

    /**
     * Retry, error and server-message clicks on the state layout all repeat the first-load
     * request, so the player and adapter get bound again when it succeeds.
     */
    private final fun onStateRetryClick(v: View) {
        loadDetail()
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private final fun onErrorClick(v: View) {
        loadDetail()
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private final fun onServerMsgClick(v: View) {
        loadDetail()
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private final fun onStateBackClick(v: View) {
        onTopBackClick(v)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private final fun onTopBackClick(v: View) {
        finish()
    }

    public override fun getGenericClass(): Class<ActivityVideoNormBinding> {
        return ActivityVideoNormBinding::class.java
    }

    public override fun getLayoutResId(): Int {
        return R.layout.S
    }

    /**
     * The intent extras fall back to 0 or false when absent. mAdapter must be assigned before
     * initView because the scroll listener and bindData both read it.
     */
    public override fun onAfterCreated(bundle: Bundle?) {
        videoProgress = intent.getLongExtra("key_video_progress", 0L)
        openCommentOnStart = intent.getBooleanExtra("key_to_comment", false)
        flowDataShow = intent.getBooleanExtra("KEY_FLOW_DATA_SHOW", false)
        contId = intent.getLongExtra("key_cont_id", 0L)
        UserManager.registerStateListener(this)
        initImmersionBar()
        mAdapter = VideoAdapter(contId, lifecycleScope)
        initView()
        loadDetail()
    }

    private final fun initView() {
        initStateLayout()
        initRefreshLayout()
        initRecyclerView()
        binding!!.includedToolbar.topBackContainer.setOnClickListener { v ->
            onTopBackClick(v)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
        binding!!.includedBottom.postSwitch.setOnClickListener { v ->
            // 评论 打开/关闭
            toggleComment()
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
        binding!!.includedBottom.postComment.setOnClickListener { v ->
            onCommentClick(v)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
        binding!!.includedBottom.postShare.setOnClickListener { v ->
            onShareClick(v)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
        binding!!.includedBottom.postMore.setOnClickListener { v ->
            onMoreClick(v)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Change animations are turned off so that updating an item redraws it in place instead of
     * cross-fading it.
     */
    private final fun initRecyclerView() {
        layoutManager = FocusForbidLinearLayoutManager(this)
        binding!!.recyclerView.setLayoutManager(layoutManager)
        val itemAnimator: DefaultItemAnimator = DefaultItemAnimator()
        itemAnimator.setChangeDuration(0)
        itemAnimator.setSupportsChangeAnimations(false)
        binding!!.recyclerView.setItemAnimator(itemAnimator)
        binding!!.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                public override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val position: Int = this@HorizontalVideoActivity.layoutManager!!.findFirstVisibleItemPosition()
                    val canScroller: Boolean = recyclerView.canScrollVertically(1)
                    Logger.d("onScrolled ,position:" + position + " ,canScroller:" + canScroller)
                    // Comments count as visible once the list reaches them or cannot scroll further
                    val need: Boolean = (this@HorizontalVideoActivity.mAdapter.getCount() - 1 < position) || !canScroller
                    this@HorizontalVideoActivity.commentVisible(need)
                }
            })
    }

    /**
     * Pull-to-refresh and load-more both start disabled; finishRefresh later enables load-more
     * whenever the comment controller reports another page. When offline, each gesture is closed
     * as failed and a message is shown, without any request.
     */
    private final fun initRefreshLayout() {
        binding!!.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                public override fun onRefresh(refreshLayout: RefreshLayout) {
                    if (App.isNetConnected()) {
                        this@HorizontalVideoActivity.reloadComments()
                    } else {
                        refreshLayout.finishRefresh(false)
                        ToastUtils.showRes(R.string.u6)
                    }
                }
    
                public override fun onLoadMore(refreshLayout: RefreshLayout) {
                    if (App.isNetConnected()) {
                        this@HorizontalVideoActivity.loadMoreComments()
                    } else {
                        refreshLayout.finishLoadMore(false)
                        ToastUtils.showRes(R.string.u6)
                    }
                }
            })
        binding!!.refreshLayout.setHeaderHeight(50f)
        binding!!.refreshLayout.setFooterHeight(50f)
        binding!!.refreshLayout.setEnableFooterFollowWhenNoMoreData(false)
        binding!!.refreshLayout.setEnableLoadMore(false)
        binding!!.refreshLayout.setEnableRefresh(false)
        binding!!.refreshLayout.setReboundInterpolator(DecelerateInterpolator())
    }

    private final fun initStateLayout() {
        // The back button on the state layout uses the same finish path as the toolbar back
        // button.
        binding!!.stateSwitchLayout.setChildClickListener(R.id.Z3, { v -> onStateRetryClick(v) })
        binding!!.stateSwitchLayout.setErrorClickListener({ v -> onErrorClick(v) })
        binding!!.stateSwitchLayout.setSvrMsgClickListener({ v -> onServerMsgClick(v) })
        binding!!.stateSwitchLayout.setBackButton(true, { v -> onStateBackClick(v) })
    }

    private final fun onCommentClick(v: View) {
        if (Throttle.isThrottled(v.id)) { return }
        showCommentInput()
    }

    /**
     * Nothing happens until the detail has loaded, because the dialog needs the current favorite
     * flag. The dialog reports favorite toggles back through doCollect.
     */
    private final fun onMoreClick(view: View) {
        if (Throttle.isThrottled(view.id)) { return }
        if (mNewDetailBody == null) { return }
        moreToolFragment = NewPostMoreToolFragment.newInstance(contId, mNewDetailBody!!.favorite)
        moreToolFragment!!.show(supportFragmentManager, PostMoreToolFragment::class.java.getSimpleName())
        moreToolFragment!!.setToolCallback(this)
    }

    public final fun onShareClick(view: View) {
        val shareInfo = mNewDetailBody?.shareInfo
        if (shareInfo != null) {
            shareHelper.share(mNewDetailBody?.contId, shareInfo, supportFragmentManager)
        }
    }

    /**
     * commentHidden holds the last value passed to commentVisible. When it is false, the list
     * scrolls to the adapter count and commentVisible(true) is called. When it is true, the list
     * goes back to position 0 and commentVisible(false) is called.
     */
    public final fun toggleComment() {
        val position: Int = if (commentHidden) 0 else mAdapter.getCount()
        scrollToPosition(position)
        commentVisible(!commentHidden)
    }

    private final fun scrollToPosition(position: Int) {
        // No scroll is attempted while the refresh header is opening or items are animating.
        // stopScroll halts any fling so that it does not carry the list away from the target.
        if (binding!!.refreshLayout.state.isOpening || binding!!.recyclerView.isAnimating) { return }
        binding!!.recyclerView.stopScroll()
        // An offset of 0 puts the target item at the top of the list.
        layoutManager!!.scrollToPositionWithOffset(position, 0)
    }

    /**
     * The first page replaces all comments in the adapter, and finishRefresh takes its hasNext
     * value from the controller either way.
     */
    public final fun reloadComments() {
        commentController.loadFirstPage(contId, onSuccess = { body ->
            mAdapter.setComments(body?.list, body?.hasNext ?: false)
            finishRefresh(true, commentController.hasNext())
            if (openCommentOnStart) {
                // The flag is cleared first, so the automatic scroll to comments runs only after
                // the first successful comment load. After 800 ms, commentHidden is forced to
                // false so that toggleComment scrolls to the comments and marks them shown.
                openCommentOnStart = false
                ThreadUtils.postDelayed(this, 800L) {
                    commentHidden = false
                    toggleComment()
                }
            }
        }, onError = {
            finishRefresh(true, commentController.hasNext())
        })
    }

    public final fun loadMoreComments() {
        // Both callbacks pass false to finishRefresh, so they close the load-more footer rather
        // than the header. Because no throwable is passed, the footer is finished as a success.
        commentController.loadNextPage(contId, { body ->
            finishRefresh(false, commentController.hasNext())
            mAdapter.addComments(body?.list, body?.hasNext ?: false)
        }, {
            finishRefresh(false, commentController.hasNext())
        })
    }

    public final fun canScrollToComment(): Boolean {
        return true
    }

    /**
     * The first callback given to setCallbacks scrolls to the comment position. Without a loaded
     * detail there is no content id to comment on, so nothing is shown.
     */
    public final fun showCommentInput() {
        if (mNewDetailBody == null) { return }
        val fragment: CommentInputFragment = CommentInputFragment.newInstance()
        fragment.setData(mNewDetailBody!!.contId)
        fragment.setCallbacks({
            if (canScrollToComment()) {
                scrollToPosition(mAdapter.getCount())
            }
        }, { })
        fragment.showComment(supportFragmentManager)
    }

    /**
     * When fromFooter is true, only the stored body, the adapter detail and the praise bar are
     * updated; the player and the adapter attachment are left alone. Both paths reset the comment
     * switch to its not-shown look.
     */
    public final fun bindData(body: NewsDetailBody, fromFooter: Boolean = false) {
        mNewDetailBody = body
        if (fromFooter) {
            mAdapter.setDetail(body)
            binding!!.includedBottom.postPraiseCommon.body = body
        } else {
            bindPlayer(body)
            binding!!.recyclerView.setAdapter(mAdapter)
            mAdapter.setDetail(body)
            binding!!.includedBottom.postPraiseCommon.body = body
        }
        commentVisible(false)
    }

    /**
     * isFavorite is the current state, so true sends a cancel and false sends an add. On success,
     * refreshFavorite and the stored body get the new state. On failure, the old state is reported
     * back, and the server's desc is shown if it is non-empty, otherwise a fixed message.
     */
    public final fun collectFavorite(isFavorite: Boolean, refreshFavorite: (Boolean) -> Unit) {
        if (mNewDetailBody == null) { return }
        // 取消收藏
        // 收藏
        if (isFavorite) {
            commonController.cancelFavorite(contId, { info ->
                if (ValueChecks.isSuccessCode(info)) {
                    refreshFavorite(false)
                    mNewDetailBody?.favorite = false
                    ToastUtils.showRes(R.string.Wb)
                } else {
                    refreshFavorite(true)
                    if (!TextUtils.isEmpty(info.desc)) {
                        ToastUtils.showText(info.desc)
                    } else {
                        ToastUtils.showRes(R.string.Vb)
                    }
                }
            })
        } else {
            commonController.addFavorite(contId, { info ->
                if (ValueChecks.isSuccessCode(info)) {
                    refreshFavorite(true)
                    mNewDetailBody?.favorite = true
                    ToastUtils.showRes(R.string.s1)
                } else {
                    refreshFavorite(false)
                    if (!TextUtils.isEmpty(info.desc)) {
                        ToastUtils.showText(info.desc)
                    } else {
                        ToastUtils.showRes(R.string.r1)
                    }
                }
            })
        }
    }

    /**
     * userOperate selects which indicator is closed: true closes the refresh header, false closes
     * the load-more footer, which counts as successful only when tr is null. Load-more is then
     * enabled or disabled from enableLoadMore.
     */
    public final fun finishRefresh(userOperate: Boolean, enableLoadMore: Boolean, tr: Throwable? = null) {
        if (userOperate) {
            binding!!.refreshLayout.finishRefresh()
        } else {
            binding!!.refreshLayout.finishLoadMore(tr == null)
        }
        binding!!.refreshLayout.setEnableLoadMore(enableLoadMore)
    }

    /**
     * The interaction number is read before the binding check, but nothing is touched if the
     * binding or bottom bar is gone.
     */
    public final fun commentVisible(visible: Boolean) {
        val interactionNum: String? = mNewDetailBody?.interactionNum
        val hasInteraction: Boolean = ValueChecks.hasInteraction(interactionNum)
        if (binding == null) { return }
        val postBottomBinding: PostBottomBarBinding? = binding?.includedBottom
        if (postBottomBinding == null) { return }
        // The count text appears only when hasInteraction accepts it; otherwise it is blank.
        postBottomBinding.postSwitchTxt.setText(if (hasInteraction) interactionNum else "")
        // 4 is View.INVISIBLE and 0 is View.VISIBLE, so the text hides while comments are marked
        // shown and the image switches to D6.
        postBottomBinding.postSwitchTxt.setVisibility(if (visible) 4 else 0)
        val resImg: Int = if (hasInteraction) R.drawable.m6 else R.drawable.k6
        postBottomBinding.postSwitchImg.setImageResource(if (visible) R.drawable.D6 else resImg)
        // The flag takes the visible value itself, which is why toggleComment treats true as
        // meaning the comments are already shown.
        commentHidden = visible
    }

    public override fun doCollect(isFavorite: Boolean, refreshFavorite: (Boolean) -> Unit) {
        collectFavorite(isFavorite, refreshFavorite)
    }

    /**
     * Related items are loaded after every successful detail load; the adapter receives them
     * through onRelateLoaded.
     */
    public final fun loadRelate(channelId: Long) {
        recommendController.loadRelatedNews(contId, channelId, { body -> onRelateLoaded(body) })
    }

    private fun onRelateLoaded(it: NewsRelateBody) {
        mAdapter.setRelated(it)
    }

    public final fun initImmersionBar() {
        ImmersionBar.with(this).statusBarView(binding!!.includedFake.fakeStatuesBar).init()
    }

    private final fun loadDetail(fromFooter: Boolean = false) {
        // fromFooter is passed to both callbacks so that success and failure each take the
        // matching path.
        videoController.requestData(contId, { onDetailLoaded(fromFooter, it) }, { code, e -> onDetailLoadFailed(fromFooter, code, e) })
    }

    private fun onDetailLoaded(fromFooter: Boolean, it: NewsDetailBody) {
        bindData(it, fromFooter)
        if (!fromFooter) {
            binding!!.stateSwitchLayout.switchState(StateSwitchLayout.STATE_CONTENT)
            binding!!.stateSwitchLayoutTrans.switchState(StateSwitchLayout.STATE_CONTENT)
        } else {
            binding!!.refreshLayout.finishRefresh()
        }
        // A detail without node info requests related items with channel id 0. The comment reload
        // resets the comment list after each successful detail load.
        loadRelate(it.nodeInfo?.channelId ?: 0L)
        reloadComments()
    }

    /**
     * A failed refresh with fromFooter set only closes the refresh header and keeps the content on
     * screen. A failed first load shows the error state by code instead.
     */
    private fun onDetailLoadFailed(fromFooter: Boolean, code: Int, e: ApiException?) {
        if (fromFooter) {
            binding!!.refreshLayout.finishRefresh()
            return
        }
        val states: StateSwitchLayout? = binding?.stateSwitchLayout
        if (states == null) {
            return
        }
        states.showErrorState(code, e)
    }

    public final fun bindPlayer(body: NewsDetailBody) {
        // A detail without video still resets the player by passing an empty source to setUp.
        val player: NewVideoViewNext = binding!!.videoPlayer.pendingPlayer
        if (body.video != null) {
            player.bindVideo(body.video!!, body.name)
        } else {
            player.setUp("")
        }
        // 播放
        if (!player.isPlaying()) {
            // Playback starts here only if no transition video is playing and no fullscreen view
            // is attached. In that case, it resumes from the progress passed in the intent and
            // starts only on Wi-Fi. Otherwise, a player in its normal state is started after 300
            // ms if it still is not playing by then.
            if (!TransitionEnter.isVideoPlaying() && !FullscreenTransition.isFullscreenAttached()) {
                player.setContinueProgress(videoProgress)
                if (NetUtils.isWifi()) player.clickStart()
            } else if (player.isNormal()) {
                player.postDelayed({ if (!player.isPlaying()) player.clickStart() }, 300)
            }
        }
        // The progress from the intent is used once; any later bind starts from 0.
        videoProgress = 0L
        player.setThumbListener { v -> loadCover(body, v) }
        // The helper is built for and bound to the pending player so that it receives network
        // changes.
        val helper: NetChangeHelper = NetChangeHelper.ProxyFactory.of(NextVideoProxy::class.java).build(binding!!.videoPlayer.pendingPlayer)
        // 绑定接收网络变化
        helper.bind(binding!!.videoPlayer.pendingPlayer)
    }

    /**
     * The thumbnail view must not be null; it is made visible and loaded with the video cover URL,
     * if any.
     */
    private fun loadCover(body: NewsDetailBody, v: ImageView?) {
        v!!.visibility = View.VISIBLE
        ImageLoader.getInstance().displayImage(body.video?.coverUrl, v, ImageLoader.listOptions())
    }

    /**
     * Logging in or out reloads the detail with fromFooter true, so the player keeps its state.
     */
    public override fun userStateChange(isLogin: Boolean) {
        loadDetail(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This unregisters the listener registered in onAfterCreated, so the destroyed activity no
        // longer receives login changes.
        UserManager.unregisterStateListener(this)
    }

    private val shareHelper: NewsDetailsShareHelper by lazy { NewsDetailsShareHelper() }
    /**
     * Each controller is created on first use with this activity's lifecycle.
     */
    private val commonController: CommonController by lazy { CommonController(lifecycle) }
    val videoController: VideoController by lazy { VideoController(lifecycle) }
    val recommendController: RecommendController by lazy { RecommendController(lifecycle) }
    val commentController: CommentController by lazy { CommentController(lifecycle) }
    private var videoProgress: Long = 0;
    private var openCommentOnStart: Boolean = false;
    private var flowDataShow: Boolean = false;
    private var moreToolFragment: NewPostMoreToolFragment? = null;
    private var contId: Long = 0;
    private var layoutManager: LinearLayoutManager? = null;
    /**
     * This is the last value passed to commentVisible, so true means the comments are marked
     * shown.
     */
    private var commentHidden: Boolean = false;
    var mNewDetailBody: NewsDetailBody? = null;
    var mNewsRelateBody: NewsRelateBody? = null;
    lateinit var mAdapter: VideoAdapter

}
