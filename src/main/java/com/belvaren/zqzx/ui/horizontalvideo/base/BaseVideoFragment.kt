/*
 * Runs a video detail screen: a player header above a comment list, plus back, praise/comment,
 * favorite, share and more buttons. Loaded data arrives through showData. It stores the detail
 * page and content object, binds the player, rebuilds the comment-visibility scroll listener and
 * refreshes the interaction bar. Most click handlers rely on contentObject being set by then.
 * Argument flags read in onCreate (start progress, jump to comments) are used once and then
 * cleared. EventBus delivery runs from onStart to onStop, and login callbacks from onViewCreated
 * to onDestroyView.
 */
package com.belvaren.zqzx.ui.horizontalvideo.base

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.ActivityUtils
import comment.input.CommentInputLauncher
import com.gyf.immersionbar.BarHide
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.BaseInfo
import com.belvaren.zqzx.bean.CommentList
import com.belvaren.zqzx.bean.CommentObject
import com.belvaren.zqzx.bean.ContDetailPage
import com.belvaren.zqzx.bean.ContentObject
import com.belvaren.zqzx.lib.network.NetUtils
import com.belvaren.zqzx.lib.video.PaperVideoViewNext
import com.belvaren.zqzx.ui.base.listener.CommentVisibleScrollListener
import com.belvaren.zqzx.ui.base.praise.NewsContentPraiseView
import com.belvaren.zqzx.ui.base.recycler.RecyclerFragment
import com.belvaren.zqzx.ui.dialog.post.FullscreenShareFragment
import com.belvaren.zqzx.ui.dialog.post.PostMoreToolFragment
import com.belvaren.zqzx.ui.horizontalvideo.base.adapter.BaseVideoAdapter
import com.belvaren.zqzx.ui.main.common.CommonPresenter
import com.belvaren.zqzx.util.ValueChecks
import com.bratetia.player.MediaPlayerManager
import com.bratetia.player.video.PPVideoView
import com.bratetia.player.video.PPVideoViewNext
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.model.CidsConsumer
import app.model.CommentCellHolder
import app.model.CommentClick
import app.model.CommentIdConsumer
import app.model.CommentIdHolder
import app.model.CommentResourceEvent
import imageloader.ImageLoaders
import sk.VideoUtils
import io.reactivex.functions.Consumer
import netchange.proxy.NetChangeHelper
import netchange.proxy.NextVideoProxy
import app.util.NotchUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import player.PrepareEndListener
import quote.LoadQuoteCommentEvent
import app.throttle.Throttle
import app.lifecycle.ToastUtils
import app.transition.FullscreenTransition
import app.transition.TransitionEnter
import app.user.UserManager

/**
 * The VNBA bound to BaseVideoAdapter lets bindVideo and refreshNextPending read the
 * recommended-video fields from the adapter. VideoContract.VideoPresenter supplies the delayRun,
 * disposeDelay and reload calls used throughout.
 */
abstract class BaseVideoFragment<VNBA : BaseVideoAdapter, BVP : VideoContract.VideoPresenter>
    : RecyclerFragment<CommentList, VNBA, BVP>(), VideoContract.VideoDetailView,
    CommentVisibleScrollListener.OnVisibleChangeListener, PostMoreToolFragment.ToolCallback,
    PrepareEndListener, PaperVideoViewNext.OnFullscreenShareListener, UserManager.UserStateListener {

    var headerView: View? = null
    @JvmField
    var videoView: PaperVideoViewNext? = null
    var topContainer: ViewGroup? = null
    var backContainer: ViewGroup? = null
    var backButton: ImageView? = null
    var titleText: TextView? = null
    var shareIcon: ImageView? = null
    var replyContainer: ViewGroup? = null
    var commentContainer: ViewGroup? = null
    var interactionIcon: ImageView? = null
    var interactionCount: TextView? = null
    var praiseContainer: ViewGroup? = null
    var praiseView: NewsContentPraiseView? = null
    /**
     * Read from the "key_cont_id" argument, or 0 when arguments are missing. The more menu
     * receives it as a string.
     */
    @JvmField
    var contId: Long = 0
    var commonPresenter: CommonPresenter? = null
    /**
     * Set only after a successful comment result in onActivityResult. Whichever of showComments or
     * handleLoadResult runs next scrolls to the data base index and clears it, so the scroll
     * happens once.
     */
    var needScrollToPosition = false
    var contDetailPage: ContDetailPage? = null
    var contentObject: ContentObject? = null
    var moreToolFragment: PostMoreToolFragment? = null
    var commentScrollListener: CommentVisibleScrollListener? = null
    /**
     * One-shot request to jump to the comments after the first load; scrollToComment clears it.
     */
    var toComment = false
    /**
     * Start offset for the first playback only; bindVideo resets it to 0 after use, so a rebind
     * starts from the beginning.
     */
    var videoProgress: Long = 0
    var flowDataShow = false
    var nextVideoStarted = false
    private var commentInput: CommentInputLauncher? = null
    private var fullscreenShareFragment: FullscreenShareFragment? = null
    /**
     * Derived from the content's shareInfo in showData and passed on to the more menu.
     */
    private var hasShareInfo = false
    var shareButton: View? = null
    var moreButton: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        commonPresenter = CommonPresenter(context)
        val bundle = arguments
        // Missing arguments fall back to 0 progress and false flags, so the screen opens at the
        // top with playback from the start.
        videoProgress = bundle?.getLong("key_video_progress", 0) ?: 0
        toComment = bundle?.getBoolean("key_to_comment", false) == true
        flowDataShow = bundle?.getBoolean("KEY_FLOW_DATA_SHOW", false) == true
        contId = bundle?.getLong("key_cont_id") ?: 0
    }

    override fun initStateLayout() {
        super.initStateLayout()
        // The state layout's back button uses the same throttled back handling as the header
        // buttons, so error or loading screens can still be left.
        stateLayout.setBackListener { v ->
            checkBackPressed(v)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
    }

    override fun initView(bindSource: View) {
        super.initView(bindSource)
        headerView = bindSource.findViewById(R.id.l4)
        videoView = bindSource.findViewById(R.id.ls)
        topContainer = bindSource.findViewById(R.id.sm)
        backContainer = bindSource.findViewById(R.id.pm)
        backButton = bindSource.findViewById(R.id.om)
        titleText = bindSource.findViewById(R.id.Qm)
        shareIcon = bindSource.findViewById(R.id.Gm)
        replyContainer = bindSource.findViewById(R.id.D0)
        commentContainer = bindSource.findViewById(R.id.Og)
        interactionIcon = bindSource.findViewById(R.id.Zg)
        interactionCount = bindSource.findViewById(R.id.ah)
        praiseContainer = bindSource.findViewById(R.id.Yg)
        praiseView = bindSource.findViewById(R.id.Sg)
        shareButton = bindSource.findViewById(R.id.Vg)
        moreButton = bindSource.findViewById(R.id.Pg)

        // Each listener runs its handler first and then reports the click to tracking. The !!
        // means the layout must contain every one of these views.
        backContainer!!.setOnClickListener { v ->
            checkBackPressed(v)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
        backButton!!.setOnClickListener { v ->
            checkBackPressed(v)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
        praiseContainer!!.setOnClickListener { v ->
            onPraiseToggle(v)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
        commentContainer!!.setOnClickListener { v ->
            onCommentClick(v)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
        shareButton!!.setOnClickListener { v ->
            handleShareTap(v)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
        moreButton!!.setOnClickListener { v ->
            showMoreMenu(v)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
    }

    override fun showVideoDetail(contDetailPage: ContDetailPage) {
        adapter?.bindContentDetail(contDetailPage)
    }

    fun getModuleType(): String {
        return "1"
    }

    /**
     * Marks the next video as started once content is known, then applies the detail page's
     * fullscreen preference to the player that just prepared.
     */
    override fun onPrepareEnd(ppv: PPVideoView) {
        if (!nextVideoStarted && contentObject != null) {
            nextVideoStarted = true
        }
        enterFullScreenIfNeeded(ppv)
    }

    /**
     * On notched screens the status bar stays, with headerView as its spacer; on other screens the
     * status bar is hidden.
     */
    override fun lazyLoad() {
        if (NotchUtils.hasNotch()) {
            immersionBar.statusBarView(headerView).init()
        } else {
            immersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init()
        }
    }

    /**
     * Throttle is keyed by the view id, so a tap it reports as throttled for that id does not
     * trigger a second back press.
     */
    fun checkBackPressed(view: View) {
        if (!Throttle.isThrottled(view.id)) {
            activity?.onBackPressed()
        }
    }

    /**
     * Taps before content has loaded are ignored, because the comment input needs contentObject's
     * id and name.
     */
    fun onCommentClick(view: View) {
        if (Throttle.isThrottled(view.id) || contentObject == null) {
            return
        }
        showCommentInput()
    }

    fun handleShareTap(view: View) {
        Throttle.isThrottled(view.id)
    }

    /**
     * The menu opens only while the state layout shows content. It receives the id, the current
     * favorite flag and hasShareInfo, and this fragment becomes its target for callbacks.
     */
    fun showMoreMenu(view: View) {
        if (Throttle.isThrottled(view.id)) {
            return
        }
        if (stateLayout.isShowingContent()) {
            moreToolFragment = PostMoreToolFragment.newInstance(contId.toString(), ValueChecks.isFavorite(contentObject!!.isFavorited), false, true, hasShareInfo)
            moreToolFragment!!.setTargetFragment(this, 0)
            moreToolFragment!!.show(parentFragmentManager, PostMoreToolFragment::class.java.simpleName)
        }
    }

    /**
     * The J2 tag holds whether the comments are currently treated as visible. When it is false,
     * the list scrolls to headerCount, the first comment row, and onVisibleChanged(true) flips the
     * tag. When it is true, the list scrolls back to contentPosition. With headerCount 2, a first
     * tap scrolls to position 2 and the next tap returns to the content. A missing or non-Boolean
     * tag makes the tap do nothing.
     */
    fun onPraiseToggle(view: View) {
        val praised = view.getTag(R.id.J2) as? Boolean ?: return
        val dataPosition = if (!praised) adapter!!.headerCount else adapter!!.contentPosition
        scrollToPosition(dataPosition)
        onVisibleChanged(!praised)
    }

    override fun isAdapterShown(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.P2
    }

    /**
     * Beyond the adapter's own setup, this adds a listener so a user drag on the list cancels the
     * player's pending state.
     */
    override fun initLayoutManager() {
        super.initLayoutManager()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // 1 is RecyclerView.SCROLL_STATE_DRAGGING
                if (newState == 1) {
                    videoView!!.pendingPlayer.cancelPending()
                }
            }
        })
    }

    /**
     * Hides the title and registers this fragment as the player's prepare-end and fullscreen-share
     * listener. videoView must already be bound.
     */
    override fun setupSwipeBack(bundle: Bundle?) {
        super.setupSwipeBack(bundle)
        titleText!!.visibility = View.GONE
        videoView!!.addPrepareEndListener(this)
        videoView!!.setFullscreenShareListener(this)
    }

    /**
     * Order matters here: content fields are stored first, because bindVideo, the interaction bar
     * and scrollToComment all read contentObject.
     */
    override fun showData(commentList: CommentList?) {
        super.showData(commentList)
        contDetailPage = commentList?.contDetailPage
        contentObject = commentList?.contDetailPage?.data?.content
        // The cover image is preloaded only when the URL is non-empty.
        val cover = if (contDetailPage?.data == null) null else contDetailPage!!.data!!.coverPic
        if (!cover.isNullOrEmpty()) {
            ImageLoaders.withContext(ActivityUtils.getApp()).load(contDetailPage!!.data!!.coverPic).preload()
        }
        if (contentObject != null) {
            bindVideo(contentObject!!)
        }
        hasShareInfo = ValueChecks.isSpecialCover(contentObject?.shareInfo)
        val headerCount = adapter!!.headerCount
        // The old listener is removed before a new one is added, so repeated loads do not stack
        // listeners with stale header counts.
        commentScrollListener?.let { recyclerView.removeOnScrollListener(it) }
        // headerCount is the position the listener uses to decide when comments become visible.
        commentScrollListener = CommentVisibleScrollListener(headerCount, this)
        recyclerView.addOnScrollListener(commentScrollListener!!)
        // onPraiseToggle reads this J2 tag; a tap before it is set is ignored.
        praiseContainer!!.setTag(R.id.J2, false)
        val interaction = contentObject?.interactionNum
        val hasVisit = ValueChecks.hasInteraction(interaction)
        // When ValueChecks finds no interaction value, the count is blank and the P5 icon is used
        // instead of m6.
        interactionCount!!.text = if (hasVisit) interaction else ""
        interactionCount!!.visibility = View.VISIBLE
        interactionIcon!!.setImageResource(if (hasVisit) R.drawable.m6 else R.drawable.P5)
        ValueChecks.isClosePraise(contentObject?.closePraise)
        val sad = ValueChecks.isSad(contentObject?.isSad)
        praiseView!!.contentObject = contentObject
        // A sad flag on the content hides the praise view entirely.
        praiseView!!.visibility = if (sad) View.GONE else View.VISIBLE
        // State 4 is the only state switchState lets through without pausing the player.
        switchState(4)
        // The jump to comments waits 300 ms and runs only while the fragment is still added.
        runDelayedIfAdded({ scrollToComment() }, 300)
    }

    /**
     * Runs the jump only once. The tag is reset to false first so the simulated click takes the
     * "scroll to comments" branch of onPraiseToggle. A further 300 ms delay through the presenter
     * gives roughly 600 ms after showData.
     */
    fun scrollToComment() {
        if (toComment) {
            toComment = false
            praiseContainer!!.setTag(R.id.J2, false)
            presenter!!.delayRun(300, Runnable { praiseContainer!!.performClick() })
        }
    }

    /**
     * Any state other than 4 pauses the pending player, so audio does not continue behind loading
     * or error screens.
     */
    override fun switchState(state: Int, view: Any?) {
        super.switchState(state, view)
        if (state != 4) {
            videoView!!.pendingPlayer.pauseSelf()
        }
    }

    /**
     * Called by the scroll listener and by onPraiseToggle. While comments are visible, the count
     * is hidden and the W0 icon is shown. Otherwise the count returns, with m6 or P5 depending on
     * whether there is interaction data. The tag is updated so the next praise tap toggles the
     * other way.
     */
    override fun onVisibleChanged(visible: Boolean) {
        val interaction = contentObject!!.interactionNum
        val hasVisit = ValueChecks.hasInteraction(interaction)
        interactionCount!!.text = if (hasVisit) interaction else ""
        interactionCount!!.visibility = if (visible) View.INVISIBLE else View.VISIBLE
        interactionIcon!!.setImageResource(if (visible) R.drawable.W0 else if (hasVisit) R.drawable.m6 else R.drawable.P5)
        praiseContainer!!.setTag(R.id.J2, visible)
    }

    /**
     * Reloads content after login so user-specific fields such as favorite state refresh. This is
     * skipped before the adapter exists.
     */
    override fun userStateChange(isLogin: Boolean) {
        if (isLogin && adapter != null) {
            presenter!!.loadVideoContent()
        }
    }

    override fun showComments(commentList: CommentList) {
        adapter!!.setItem(commentList)
        if (needScrollToPosition) {
            scrollToPosition(adapter!!.dataSource.getBaseIndex())
            needScrollToPosition = false
        }
    }

    override fun handleLoadResult(success: Boolean, list: CommentList?) {
        super.handleLoadResult(success, list)
        if (needScrollToPosition) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
            layoutManager!!.scrollToPositionWithOffset(adapter!!.dataSource.getBaseIndex(), 0)
            needScrollToPosition = false
        }
    }

    fun dismissPopups() {
        moreToolFragment?.dismiss()
        fullscreenShareFragment?.dismiss()
        val player = MediaPlayerManager.getInstance().currentView
        if (player != null) {
            (player as PPVideoView).isFullscreen
        }
    }

    /**
     * VideoUtils gets the first chance at the back press; the fragment's normal handling runs only
     * if it returns false.
     */
    override fun onBackPressedSupport(): Boolean {
        return VideoUtils.handleBackPress(mActivity) || super.onBackPressedSupport()
    }

    /**
     * Configures the player for the given content. Its share button routes through handleShareTap.
     */
    fun bindVideo(contentObj: ContentObject) {
        val pendedVideo = videoView!!.pendingPlayer
        pendedVideo.setContentObject(contentObj)
        pendedVideo.setShareCallback { v -> handleShareTap(v) }
        val video = contentObj.video
        // With a video, the player is set up with the stored contentObject's name as title.
        // Without one, it is set up with an empty source.
        if (null != video) {
            pendedVideo.setUpWithTitle(video, contentObject!!.name)
        } else {
            pendedVideo.setUp("")
        }
        // If the player is already playing, only the fullscreen check runs. If a transition or an
        // attached fullscreen view is playing, a player still in normal mode is rechecked after
        // 300 ms. Otherwise playback starts fresh with the current network state and
        // videoProgress.
        if (pendedVideo.isPlaying) {
            enterFullScreenIfNeeded(pendedVideo)
        } else if (TransitionEnter.isVideoPlaying() || FullscreenTransition.isFullscreenAttached()) {
            if (pendedVideo.isNormal) {
                pendedVideo.postDelayed({
                    if (pendedVideo.isPlaying) {
                        enterFullScreenIfNeeded(pendedVideo)
                    }
                }, 300)
            }
        } else {
            pendedVideo.setNetworkState(NetUtils.getNetworkState())
            pendedVideo.startWithProgress(videoProgress)
        }
        // Both are reset after every bind, so the saved progress applies once and next-video
        // tracking restarts for this content.
        videoProgress = 0
        nextVideoStarted = false
        // The adapter supplies whether a next video is offered and its title and size.
        if (adapter != null) {
            val bva = adapter as BaseVideoAdapter?
            videoView!!.setHasNextVideo(bva!!.isAdEnabled)
            videoView!!.setNextVideoTitle(bva.recommendedName)
            videoView!!.setVideoSize(bva.recommendedVideoSize)
            videoView!!.setNextPendingListener(object : PPVideoViewNext.NextPendingListener {
                override fun onPendingStart(pvn: PPVideoViewNext) {
                    // When the next-video pending starts, refreshNextPending is scheduled for 5500
                    // ms under disposeKeyNext. A stop cancels it by that key, and a cancel
                    // refreshes immediately.
                    presenter!!.delayRun(disposeKeyNext, 5500, Runnable { refreshNextPending(pvn) })
                }

                override fun onPendingStop(pvn: PPVideoViewNext, shown: Boolean) {
                    presenter!!.disposeDelay(disposeKeyNext)
                }

                override fun onPendingCancel(pvn: PPVideoViewNext, countDown: Boolean) {
                    refreshNextPending(pvn)
                }
            })
        }
        // Binds a NextVideoProxy built for the pending player to that same player.
        NetChangeHelper.ProxyFactory.of(NextVideoProxy::class.java).build(videoView!!.pendingPlayer).bind(videoView!!.pendingPlayer)
    }

    /**
     * Asks the presenter to apply the adapter's recommended content, passing whether the player is
     * currently fullscreen.
     */
    fun refreshNextPending(pvn: PPVideoViewNext) {
        presenter!!.applyVideoType(adapter!!.recommendedCont, pvn.isFullscreen)
    }

    /**
     * Does nothing when already fullscreen. Otherwise it enters fullscreen only when the loaded
     * detail page's fullScreen flag passes ValueChecks.isFullscreen.
     */
    fun enterFullScreenIfNeeded(pv: PPVideoView) {
        if (pv.isFullscreen) {
            return
        }
        if (contDetailPage != null && (ValueChecks.isFullscreen(contDetailPage!!.data.fullScreen))) {
            pv.enterFullscreen()
        }
    }

    /**
     * When not logged in, nothing is requested and the consumer is never called.
     */
    override fun requestFavorite(isCollect: Boolean, consumer: Consumer<Boolean>) {
        if (isLoggedIn()) {
            updateFavorite(isCollect, consumer)
        }
    }

    /**
     * isCollect true means the content is currently favorited, so the cancel call runs. On
     * success, the consumer gets the new state and isFavorited becomes "0" or "1". On failure, the
     * consumer gets the unchanged state and the server desc is shown, or a fallback string when
     * desc is empty.
     */
    fun updateFavorite(isCollect: Boolean, consumer: Consumer<Boolean>?) {
        if (isCollect) {
            commonPresenter!!.onPraiseCancelled(CidsConsumer(contentObject!!.contId, Consumer<BaseInfo> { response ->
                if (ValueChecks.isSuccessCode(response)) {
                    consumer?.accept(false)
                    contentObject!!.isFavorited = "0"
                    ToastUtils.showToast(R.string.Wb)
                } else {
                    consumer?.accept(true)
                    if (!TextUtils.isEmpty(response.desc)) {
                        ToastUtils.showToast(response.desc)
                    } else {
                        ToastUtils.showToast(R.string.Vb)
                    }
                }
            }))
        } else {
            commonPresenter!!.onPraised(CidsConsumer(contentObject!!.contId, Consumer<BaseInfo> { response ->
                if (ValueChecks.isSuccessCode(response)) {
                    consumer?.accept(true)
                    contentObject!!.isFavorited = "1"
                    ToastUtils.showToast(R.string.s1)
                } else {
                    consumer?.accept(false)
                    if (!TextUtils.isEmpty(response.desc)) {
                        ToastUtils.showToast(response.desc)
                    } else {
                        ToastUtils.showToast(R.string.r1)
                    }
                }
            }))
        }
    }

    /**
     * Only request code 1 with a true "RESULT" extra reloads the comments, and it marks the list
     * to scroll to the base index once they arrive.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && data?.getBooleanExtra("RESULT", false) == true) {
            needScrollToPosition = true
            presenter!!.loadComments()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with unregistration in onDestroyView, so login changes reach only a fragment that
        // has a view.
        UserManager.registerStateListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        commonPresenter!!.unSubscribe()
        UserManager.unregisterStateListener(this)
    }

    /**
     * Forwards the event to CommonPresenter. It is delivered only between onStart and onStop.
     */
    @Subscribe
    fun postComment(q: CommentResourceEvent?) {
        commonPresenter!!.onQuoteEvent(q)
    }

    /**
     * Opens the comment input aimed at the tapped comment, with that event's result consumer.
     */
    @Subscribe
    fun inputComment(event: CommentClick) {
        showCommentInput(event.comment, event.consumer, event.text)
    }

    @Subscribe
    fun shareComment(event: CommentCellHolder) {
    }

    /**
     * Forwards the request for more quoted comments to CommonPresenter.
     */
    @Subscribe
    fun loadMoreQuoteComment(event: LoadQuoteCommentEvent?) {
        commonPresenter!!.onCommentsRequested(event)
    }

    fun showSuccessToast() {
        ToastUtils.showToast(R.string.n2)
    }

    fun showErrorToast(baseInfo: BaseInfo) {
        if (!TextUtils.isEmpty(baseInfo.desc)) {
            ToastUtils.showToast(baseInfo.desc)
        } else {
            ToastUtils.showToast(R.string.m2)
        }
    }

    /**
     * Subscriptions are active only while the fragment is started; events posted while stopped are
     * not delivered to it.
     */
    override fun onStart() {
        super.onStart()
        org.greenrobot.eventbus.EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread so toasts and reloads touch views safely. Only a "200" response code
     * counts as success and reloads the screen through the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeComment(event: CommentIdHolder) {
        val consumer = Consumer<BaseInfo> { response ->
            if (TextUtils.equals(response.code, "200")) {
                showSuccessToast()
                presenter!!.reload()
            } else {
                showErrorToast(response)
            }
        }
        commonPresenter!!.onCommentEvent(CommentIdConsumer(event.commentId, consumer))
    }

    /**
     * One launcher is created on first use and reused afterwards. Each call retargets it to the
     * current content and the optional comment, and replaces its callback with the given consumer,
     * which may be null.
     */
    fun showCommentInput(obj: CommentObject? = null, consumer: Consumer<CommentObject>? = null, hint: String? = null) {
        if (commentInput == null) {
            commentInput = if (obj != null) CommentInputLauncher(contentObject!!.contId, contentObject!!.name, obj) else CommentInputLauncher(contentObject!!.contId, contentObject!!.name, null)
        } else {
            if (obj != null) {
                commentInput!!.setTarget(contentObject!!.contId, contentObject!!.name, obj)
            } else {
                commentInput!!.setTarget(contentObject!!.contId, contentObject!!.name, null)
            }
        }
        commentInput!!.setCallback(consumer)
        commentInput!!.show(childFragmentManager)
    }

    /**
     * The share dialog opens only while content is shown and the player reports
     * isFullscreenDisabled as true. It is shown in the child fragment manager with this fragment
     * as target.
     */
    override fun onShare(pvv: PPVideoView) {
        if (!stateLayout.isShowingContent() || !pvv.isFullscreenDisabled) {
            return
        }
        fullscreenShareFragment = FullscreenShareFragment.newInstance()
        fullscreenShareFragment!!.setTargetFragment(this, 0)
        fullscreenShareFragment!!.show(childFragmentManager, FullscreenShareFragment::class.java.simpleName)
    }

    /**
     * The key lets bindVideo's pending listener cancel exactly the delayed run it scheduled.
     */
    companion object {
        // Key of the delayed switch to the next video
        const val disposeKeyNext = "DISPOSE_KEY_NEXT"
    }
}
