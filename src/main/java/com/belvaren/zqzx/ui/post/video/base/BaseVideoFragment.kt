/*
 * Runs a video detail page whose list shows the content header and its comments, and keeps the
 * player, toolbar and comment state in step with the loaded data. onCreate reads the start
 * arguments and creates a CommonPresenter, bindViews wires the click handlers, and setupSwipeBack
 * registers this fragment as the player's prepare-end and fullscreen-share listener. Each showData
 * stores the content, prepares the pending player, rebuilds the comment-visibility scroll listener
 * and resets the comment button. Comment actions arrive as EventBus events only between onVisible
 * and onInvisible, and are forwarded to the CommonPresenter. The next-video countdown is a
 * presenter delay keyed by disposeKeyNext, which a stop can cancel.
 */
package com.belvaren.zqzx.ui.post.video.base

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lifecycle.ToastUtils
import app.model.CidsConsumer
import app.model.CommentClick
import app.model.CommentIdConsumer
import app.model.CommentIdHolder
import app.model.CommentResourceEvent
import app.throttle.Throttle
import app.transition.FullscreenTransition
import app.transition.TransitionEnter
import app.user.UserManager
import app.util.NotchUtils
import app.util2.ActivityUtils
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
import com.belvaren.zqzx.ui.main.common.CommonPresenter
import com.belvaren.zqzx.ui.post.video.base.adapter.BaseVideoAdapter
import com.belvaren.zqzx.util.ValueChecks
import com.bratetia.player.MediaPlayerManager
import com.bratetia.player.video.PPVideoView
import com.bratetia.player.video.PPVideoViewNext
import comment.input.CommentInputLauncher
import imageloader.ImageLoaders
import io.reactivex.functions.Consumer
import netchange.proxy.NetChangeHelper
import netchange.proxy.NextVideoProxy
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sk.VideoUtils
import postvideo.PostVideoListener
import quote.LoadQuoteCommentEvent

/**
 * Base screen for a video page whose list holds the detail header and the comments. Subclasses
 * must use a BaseVideoAdapter, because the adapter is cast to it throughout. The presenter is also
 * cast to VideoContract.Presenter. Content-dependent actions need showData to have run first,
 * because they dereference content with !!.
 */
abstract class BaseVideoFragment<VNBA : BaseVideoAdapter, BVP : VideoContract.Presenter> :
    RecyclerFragment<CommentList, VNBA, BVP>(), VideoContract.CommentView, CommentVisibleScrollListener.OnVisibleChangeListener, PostMoreToolFragment.ToolCallback, PostVideoListener, PaperVideoViewNext.OnFullscreenShareListener, UserManager.UserStateListener {

    /**
     * Used as the status-bar spacer in lazyLoad on devices with a notch.
     */
    var headerView: View? = null

    @JvmField
    var videoView: PaperVideoViewNext? = null

    var portraitContainer: ViewGroup? = null

    var backBar: ViewGroup? = null

    var backButton: ImageView? = null

    var titleView: TextView? = null

    var shareIcon: ImageView? = null

    var toolbarContainer: ViewGroup? = null

    var commentContainer: ViewGroup? = null

    var commentIcon: ImageView? = null

    var commentCount: TextView? = null

    var commentButton: ViewGroup? = null

    var praiseView: NewsContentPraiseView? = null

    /**
     * Read from the "key_cont_id" argument, 0 when absent, and passed as a string to the more-tool
     * dialog.
     */
    @JvmField
    var contId = 0L

    /**
     * Created in onCreate and unsubscribed in onDestroyView; every EventBus handler and
     * toggleFavorite dereferences it with !!.
     */
    var commonPresenter: CommonPresenter? = null

    /**
     * One-shot flag set by onActivityResult. Whichever of onLoadResult or showComments sees it
     * first scrolls to the comments and clears it, so the scroll happens once.
     */
    var pendingScroll = false

    /**
     * Both this and content are replaced on every showData, and become null when the list is null.
     */
    var contDetailPage: ContDetailPage? = null

    var content: ContentObject? = null

    /**
     * Kept so dismissDialogsAndPause can close the dialog later.
     */
    var moreToolFragment: PostMoreToolFragment? = null

    /**
     * Replaced on each showData so only one listener tracks comment visibility at a time.
     */
    var scrollListener: CommentVisibleScrollListener? = null

    /**
     * From the "key_to_comment" argument; cleared by delayedCommentClick after its first use.
     */
    var scrollToComment = false

    /**
     * Start position from "key_video_progress". It is reset to 0 after the first bind, so a bind
     * opened at 12000 starts there and any later bind starts at 0.
     */
    var videoProgress = 0L

    var flowDataShow = false

    /**
     * Set in onPrepareEnd once content exists, and cleared on each bindPendingPlayer.
     */
    var nextPending = false

    /**
     * Created once and then retargeted with setTarget, so later opens reuse the same launcher.
     */
    private var commentInputDialog: CommentInputLauncher? = null

    private var fullscreenShareFragment: FullscreenShareFragment? = null

    /**
     * Computed in showData from the share info and passed as the last flag of the more-tool
     * dialog.
     */
    private var shareEnabled = false

    /**
     * A click here only runs the throttle check; inputView is the one that opens the more-tool
     * dialog.
     */
    var shareView: View? = null

    var inputView: View? = null

    /**
     * Every branch reads content with !!, so callers must ensure showData has set it. The callback
     * is replaced on each call before the launcher is shown in the child fragment manager.
     */
    private fun showCommentInput(
        comment: CommentObject? = null,
        callback: Consumer<CommentObject>? = null,
        hint: String? = null
    ) {
        if (commentInputDialog == null) {
            commentInputDialog = if (comment != null) {
                CommentInputLauncher(content!!.getContId(), content!!.getName(), comment)
            } else {
                CommentInputLauncher(content!!.getContId(), content!!.getName(), null)
            }
        } else {
            if (comment != null) {
                commentInputDialog!!.setTarget(content!!.getContId(), content!!.getName(), comment)
            } else {
                commentInputDialog!!.setTarget(content!!.getContId(), content!!.getName(), null)
            }
        }
        commentInputDialog!!.setCallback(callback)
        commentInputDialog!!.show(childFragmentManager)
    }

    /**
     * The lookups use !! when the listeners are attached, so the layout must contain every one of
     * these ids.
     */
    override fun bindViews(bindSource: View) {
        super.bindViews(bindSource)
        headerView = bindSource.findViewById(R.id.l4)
        videoView = bindSource.findViewById(R.id.ls)
        portraitContainer = bindSource.findViewById(R.id.sm)
        backBar = bindSource.findViewById(R.id.pm)
        backButton = bindSource.findViewById(R.id.om)
        titleView = bindSource.findViewById(R.id.Qm)
        shareIcon = bindSource.findViewById(R.id.Gm)
        toolbarContainer = bindSource.findViewById(R.id.D0)
        commentContainer = bindSource.findViewById(R.id.Og)
        commentIcon = bindSource.findViewById(R.id.Zg)
        commentCount = bindSource.findViewById(R.id.ah)
        commentButton = bindSource.findViewById(R.id.Yg)
        praiseView = bindSource.findViewById(R.id.Sg)
        shareView = bindSource.findViewById(R.id.Vg)
        inputView = bindSource.findViewById(R.id.Pg)
        // Both back targets go through handleBack, so rapid repeated taps are throttled per view
        // id.
        backBar!!.setOnClickListener { view -> handleBack(view) }
        backButton!!.setOnClickListener { view -> handleBack(view) }
        // Tapping the comment button jumps between the comments and the top of the list.
        commentButton!!.setOnClickListener { view -> toggleSortOrder(view) }
        commentContainer!!.setOnClickListener { view -> showCommentInputIfAllowed(view) }
        shareView!!.setOnClickListener { view -> checkViewId(view) }
        inputView!!.setOnClickListener { view -> showMoreTool(view) }
    }

    /**
     * Always true, so the base list treats the adapter as shown.
     */
    override fun isAdapterShown(): Boolean {
        return true
    }

    /**
     * Shares only when the page content is displayed and the player reports fullscreen as
     * disabled. The dialog is kept so dismissDialogsAndPause can close it.
     */
    override fun onShare(pvv: PPVideoView) {
        if (stateLayout.isContentShown() && pvv.isFullscreenDisabled()) {
            fullscreenShareFragment = FullscreenShareFragment.newInstance()
            fullscreenShareFragment!!.setTargetFragment(this, 0)
            fullscreenShareFragment!!.show(childFragmentManager, FullscreenShareFragment::class.java.getSimpleName())
        }
    }

    override fun initLayoutManager() {
        super.initLayoutManager()
        // When the user starts dragging the list, cancelPending is called on the player.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    videoView!!.getPendingPlayer().cancelPending()
                }
            }
        })
    }

    /**
     * When isLoggedIn returns false nothing happens, and bC is never called.
     */
    override fun requestFavorite(
        fav: Boolean,
        bC: Consumer<Boolean>
    ) {
        if (isLoggedIn()) {
            toggleFavorite(fav, bC)
        }
    }

    override fun initStateLayout() {
        super.initStateLayout()
        // The back button of the loading and error states uses the same throttled back handling.
        stateLayout.setBackListener { view -> handleBack(view) }
    }

    /**
     * Runs because setupSwipeBack registers this fragment as a prepare-end listener.
     */
    override fun onPrepareEnd(ppv: PPVideoView) {
        if (!nextPending && content != null) {
            nextPending = true
        }
        fullscreenIfNeeded(ppv)
    }

    /**
     * Returns early when no page is loaded yet. It enters fullscreen only when the view isn't
     * already fullscreen and the page's fullscreen flag passes ValueChecks.isFullscreen.
     */
    private fun fullscreenIfNeeded(view: PPVideoView) {
        if (!view.isFullscreen()) {
            val page = contDetailPage ?: return
            val playedOnFullscreen =
                ValueChecks.isFullscreen(page.getData().getFullScreen())
            if (playedOnFullscreen) {
                view.enterFullscreen()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.P2
    }

    override fun onVisible() {
        super.onVisible()
        // Paired with the unregister in onInvisible. EventBus throws if a subscriber registers
        // twice, so these two calls must alternate.
        EventBus.getDefault().register(this)
    }

    override fun onLoadResult(z: Boolean, list: CommentList?) {
        super.onLoadResult(z, list)
        // Puts the comment section at the top of the list, with offset 0, after a result that
        // asked for it.
        if (pendingScroll) {
            val layoutManager = recyclerView.getLayoutManager() as LinearLayoutManager
            val adapter = adapter as BaseVideoAdapter
            layoutManager.scrollToPositionWithOffset(adapter.commentSection.getPosition(), 0)
            pendingScroll = false
        }
    }

    fun handleBack(view: View) {
        // activity may be null once the fragment is detached, and then the press is dropped.
        if (!Throttle.isThrottled(view.getId())) {
            activity?.onBackPressed()
        }
    }

    override fun lazyLoad() {
        // Without a notch the status bar is hidden and the early return skips the spacer. With a
        // notch the bar stays and headerView is used as its spacer.
        if (!NotchUtils.hasNotch()) {
            immersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init()
            return
        }
        immersionBar.statusBarView(headerView).init()
    }

    fun toggleSortOrder(view: View) {
        // Tag J2 holds whether the comments are currently shown. It is written by showData and
        // onCommentVisibleChanged, and a tap before either has run is ignored.
        val commentsShown = view.getTag(R.id.J2) as? Boolean ?: return
        val adapter = adapter as BaseVideoAdapter
        // With the tag false the list scrolls to getCommentPosition and the state flips to true; a
        // second tap scrolls to getTopPosition and flips it back.
        scrollToPosition(if (!commentsShown) adapter.getCommentPosition() else adapter.getTopPosition())
        onCommentVisibleChanged(!commentsShown)
    }

    fun showCommentInputIfAllowed(view: View) {
        // The content check protects the !! reads inside showCommentInput.
        if (Throttle.isThrottled(view.getId()) || content == null) {
            return
        }
        showCommentInput()
    }

    fun showMoreTool(view: View) {
        if (!Throttle.isThrottled(view.getId()) && stateLayout.isContentShown()) {
            // Passes the id, the favorite flag and the share flag, with the two middle flags fixed
            // at false and true. Unlike the other dialogs, this one is shown in the parent
            // fragment manager.
            moreToolFragment = PostMoreToolFragment.newInstance(
                contId.toString(),
                ValueChecks.isFavorited(content!!.getIsFavorited()),
                false,
                true,
                shareEnabled
            )
            moreToolFragment!!.setTargetFragment(this, 0)
            moreToolFragment!!.show(parentFragmentManager, PostMoreToolFragment::class.java.getSimpleName())
        }
    }

    fun checkViewId(view: View) {
        Throttle.isThrottled(view.getId())
    }

    /**
     * Applies the same one-shot pendingScroll as onLoadResult, but through scrollToPosition.
     */
    override fun showComments(commentList: CommentList) {
        val adapter = adapter as BaseVideoAdapter
        adapter.setComments(commentList)
        if (pendingScroll) {
            scrollToPosition(adapter.commentSection.getPosition())
            pendingScroll = false
        }
    }

    override fun showContent(contDetailPage: ContDetailPage) {
        // The adapter can still be null before the list is set up; the page data is then skipped.
        if (adapter != null) {
            val adapter = adapter as BaseVideoAdapter
            adapter.setContDetailPage(contDetailPage)
        }
    }

    /**
     * Registering here means onPrepareEnd and onShare fire only after swipe-back setup has run.
     */
    override fun setupSwipeBack(bundle: Bundle?) {
        super.setupSwipeBack(bundle)
        titleView!!.setVisibility(View.GONE)
        videoView!!.addPrepareEndListener(this)
        videoView!!.setFullscreenShareListener(this)
    }

    /**
     * z true means the comments are on screen. The count is hidden with INVISIBLE, so it keeps its
     * space, and icon W0 is shown. Otherwise the count is visible and the icon is m6 or P5
     * depending on whether there are interactions. The state is stored in tag J2 for
     * toggleSortOrder.
     */
    override fun onCommentVisibleChanged(z: Boolean) {
        val contentNum = content!!.getInteractionNum()
        var iconRes:Int
        val hasComment = ValueChecks.hasInteraction(contentNum)
        commentCount!!.setText(if (hasComment) contentNum else "")
        commentCount!!.setVisibility(if (z) View.INVISIBLE else View.VISIBLE)
        iconRes = if (z) {
            R.drawable.W0
        } else if (hasComment) {
            R.drawable.m6
        } else {
            R.drawable.P5
        }
        commentIcon!!.setImageResource(iconRes)
        commentButton!!.setTag(R.id.J2, z)
    }

    override fun showData(list: CommentList?) {
        super.showData(list)
        contDetailPage = list?.getContDetailPage()
        content = list?.getContDetailPage()?.getData()?.getContent()
        val pic = contDetailPage?.getData()?.getCoverPic()
        // Loads the cover picture through the image loader with the application context when a URL
        // is present.
        if (!pic.isNullOrEmpty()) {
            ImageLoaders.withContext(ActivityUtils.getApp())
                .load(contDetailPage!!.getData()!!.getCoverPic()).I1()
        }
        // The player is bound only when the content exists.
        content?.let { bindPendingPlayer(it) }
        shareEnabled = ValueChecks.isSpecialCover(content?.getShareInfo())
        val adapter = adapter as BaseVideoAdapter
        // The old listener is removed first, so repeated showData calls don't stack listeners. The
        // comment position is captured at this moment.
        scrollListener?.let { recyclerView.removeOnScrollListener(it) }
        scrollListener = CommentVisibleScrollListener(adapter.getCommentPosition(), this)
        recyclerView.addOnScrollListener(scrollListener!!)
        // Resets the button to "comments not visible", matching the count and icon set below.
        commentButton!!.setTag(R.id.J2, false)
        val contentNum = content?.getInteractionNum()
        val hasComment = ValueChecks.hasInteraction(contentNum)
        commentCount!!.setText(if (hasComment) contentNum else "")
        commentCount!!.setVisibility(View.VISIBLE)
        commentIcon!!.setImageResource(if (hasComment) R.drawable.m6 else R.drawable.P5)
        ValueChecks.isClosePraise(content?.getClosePraise())
        // A content marked sad hides the praise view entirely.
        val sadClosed = ValueChecks.isSad(content?.getIsSad())
        praiseView!!.setContentObject(content)
        praiseView!!.setVisibility(if (sadClosed) View.GONE else View.VISIBLE)
        showContentState()
        // Together with the 300 ms in delayedCommentClick, the auto-open happens about 600 ms
        // after the data arrives.
        runDelayedIfAdded(Runnable { delayedCommentClick() }, 300L)
    }

    // Opens the comment section once when the page was started with "key_to_comment"
    private fun delayedCommentClick() {
        if (scrollToComment) {
            scrollToComment = false
            View(hostActivity).setTag(R.id.J2, false)
            // performClick goes through toggleSortOrder, and with the tag just reset to false it
            // scrolls to the comments.
            presenter!!.delayRun(300L,
                Runnable { commentButton!!.performClick() })
        }
    }

    /**
     * Configures the player for the content. A title and video are used when present, otherwise an
     * empty setUp.
     */
    private fun bindPendingPlayer(contentObject: ContentObject) {
        val pendingPlayer =
            videoView!!.getPendingPlayer()
        pendingPlayer.setContentObject(contentObject)
        pendingPlayer.setShareCallback { view -> checkViewId(view) }
        val video = contentObject.getVideo()
        if (video != null) {
            pendingPlayer.setUpWithTitle(video, content!!.getName())
        } else pendingPlayer.setUp("")
        // An already playing player only gets the fullscreen check. Otherwise it starts at
        // videoProgress, unless a transition is playing or a fullscreen view is attached. In that
        // case a player in the normal state is checked again after 300 ms.
        if (pendingPlayer.isPlaying()) {
            fullscreenIfNeeded(pendingPlayer)
        } else {
            if (!TransitionEnter.isVideoPlaying() && !FullscreenTransition.isFullscreenAttached()) {
                pendingPlayer.setMobileNetwork(NetUtils.isMobileNetwork())
                pendingPlayer.startWithProgress(videoProgress)
            } else if (pendingPlayer.isNormal()) {
                pendingPlayer.postDelayed(Runnable {
                    if (pendingPlayer.isPlaying()) {
                        fullscreenIfNeeded(pendingPlayer)
                    }
                }, 300L)
            }
        }
        // Clears the start progress and the next flag, so later binds start fresh.
        videoProgress = 0
        nextPending = false
        if (adapter != null) {
            val adapter =
                adapter as BaseVideoAdapter
            // The next-video availability, title and size all come from the adapter.
            videoView!!.setHasNextVideo(adapter.hasNextVideo())
            videoView!!.setNextVideoTitle(adapter.getNextVideoTitle())
            videoView!!.setVideoSize(adapter.getVideoSize())
            videoView!!.setNextPendingListener(object :
                PPVideoViewNext.NextPendingListener {
                // Switches to the next video after the countdown unless it is stopped first
                override fun onPendingStart(pvn: PPVideoViewNext) {
                    presenter!!.delayRun(
                        disposeKeyNext,
                        5500L,
                        Runnable { notifyNextVideo(pvn) })
                }

                // Switches to the next video at once.
                override fun onPendingCancel(
                    pvn: PPVideoViewNext,
                    pendingEnd: Boolean
                ) {
                    notifyNextVideo(pvn)
                }

                override fun onPendingStop(
                    pvn: PPVideoViewNext,
                    pendingEnd: Boolean
                ) {
                    // Disposes only the delay keyed by disposeKeyNext, so the countdown ends
                    // without switching.
                    presenter!!.disposeDelay(disposeKeyNext)
                }
            })
        }
        val helper = NetChangeHelper.ProxyFactory.of(NextVideoProxy::class.java).build(videoView!!.getPendingPlayer())
        helper.bind(videoView!!.getPendingPlayer())
    }

    /**
     * Tells the presenter about the adapter's next video and whether the player was fullscreen
     * when the switch happened.
     */
    fun notifyNextVideo(pvn: PPVideoViewNext) {
        val presenter = presenter as VideoContract.Presenter
        val adapter = adapter as BaseVideoAdapter
        presenter.updateVideoType(adapter.getNextVideo(), pvn.isFullscreen())
    }

    /**
     * Each dialog is dismissed only if it was ever created.
     */
    fun dismissDialogsAndPause() {
        if (moreToolFragment != null) {
            moreToolFragment!!.dismiss()
        }
        if (fullscreenShareFragment != null) {
            fullscreenShareFragment!!.dismiss()
        }
        val instance = MediaPlayerManager.getInstance()
        val playerView = instance.getCurrentView()
        if (playerView != null) {
            (playerView as PPVideoView).isFullscreen()
        }
    }

    override fun onInvisible() {
        super.onInvisible()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Uses EventBus's default posting thread mode; removeComment instead asks for the main thread.
     */
    @Subscribe
    fun inputComment(event: CommentClick) {
        showCommentInput(event.comment, event.consumer, event.text)
    }

    @Subscribe
    fun loadMoreQuoteComment(event: LoadQuoteCommentEvent?) {
        commonPresenter!!.loadMoreQuoteComment(event)
    }

    @Subscribe
    fun postComment(q: CommentResourceEvent?) {
        commonPresenter!!.postComment(q)
    }

    /**
     * Deletion runs through the CommonPresenter, and its result goes to handleRemoveResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeComment(event: CommentIdHolder) {
        val consumer: Consumer<BaseInfo> =
            Consumer<BaseInfo> { baseInfo -> handleRemoveResult(baseInfo) }
        commonPresenter!!.deleteComment(CommentIdConsumer(event.commentId, consumer))
    }

    /**
     * Success is the exact code string "200". On success the page shows a toast and reloads; on
     * failure it shows the server description, or string m2 when that is empty.
     */
    private fun handleRemoveResult(result: BaseInfo) {
        if (TextUtils.equals(result.getCode(), "200")) {
            showSuccessToast()
            presenter!!.reload()
        } else {
            showErrorToast(result)
        }
    }

    private fun showSuccessToast() {
        ToastUtils.show(R.string.n2)
    }

    private fun showErrorToast(baseInfo: BaseInfo) {
        if (!TextUtils.isEmpty(baseInfo.getDesc())) {
            ToastUtils.showText(baseInfo.getDesc())
        } else {
            ToastUtils.show(R.string.m2)
        }
    }

    /**
     * Always "1" for this screen.
     */
    fun getContentType(): String {
        return "1"
    }

    /**
     * The consumer receives the resulting favorite state. Cancelling reports false on success and
     * true on failure; adding reports true on success and false on failure. The content flag
     * changes to "0" or "1" only on success, and the toast falls back to a string resource when
     * the server sends no description.
     */
    fun toggleFavorite(
        cancelFavorite: Boolean,
        consumer: Consumer<Boolean>?
    ) {
        if (cancelFavorite) {
            val onCancelResult =
                Consumer<BaseInfo> { baseInfo ->
                    if (ValueChecks.isSuccessCode(baseInfo)) {
                        if (consumer != null) {
                            consumer.accept(false)
                        }
                        content!!.setIsFavorited("0")
                        ToastUtils.show(R.string.Wb)
                    } else {
                        if (consumer != null) {
                            consumer.accept(true)
                        }
                        if (!TextUtils.isEmpty(baseInfo.getDesc())) {
                            ToastUtils.showText(baseInfo.getDesc())
                        } else {
                            ToastUtils.show(R.string.Vb)
                        }
                    }
                }
            commonPresenter!!.cancelFavorite(
                CidsConsumer(
                    content!!.getContId(),
                    onCancelResult
                )
            )
        } else {
            val onAddResult =
                Consumer<BaseInfo> { baseInfo ->
                    if (ValueChecks.isSuccessCode(baseInfo)) {
                        if (consumer != null) {
                            consumer.accept(true)
                        }
                        content!!.setIsFavorited("1")
                        ToastUtils.show(R.string.s1)
                    } else {
                        if (consumer != null) {
                            consumer.accept(false)
                        }
                        if (!TextUtils.isEmpty(baseInfo.getDesc())) {
                            ToastUtils.showText(baseInfo.getDesc())
                        } else {
                            ToastUtils.show(R.string.r1)
                        }
                    }
                }
            commonPresenter!!.addFavorite(
                CidsConsumer(
                    content!!.getContId(),
                    onAddResult
                )
            )
        }
    }

    /**
     * Missing arguments fall back to 0 or false.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        commonPresenter = CommonPresenter(context)
        videoProgress = getArguments()?.getLong("key_video_progress", 0) ?: 0
        scrollToComment = getArguments()?.getBoolean("key_to_comment", false) ?: false
        flowDataShow = getArguments()?.getBoolean("KEY_FLOW_DATA_SHOW", false) ?: false
        contId = getArguments()?.getLong("key_cont_id", 0) ?: 0
    }

    /**
     * Releases the presenter's subscriptions and the user listener that onViewCreated registered.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        commonPresenter!!.unSubscribe()
        UserManager.unregisterStateListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        UserManager.registerStateListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 with RESULT true marks pendingScroll before comments reload, so their
        // arrival scrolls to them.
        if (requestCode == 1 && data?.getBooleanExtra("RESULT", false) == true) {
            pendingScroll = true
            val presenter = presenter as VideoContract.Presenter
            presenter.loadComments()
        }
    }

    override fun onBackPressedSupport(): Boolean {
        // VideoUtils gets the press first; the base handling runs only when it declines.
        return VideoUtils.handleBackPress(hostActivity) || super.onBackPressedSupport()
    }

    override fun switchState(state: Int, obj: Any?) {
        super.switchState(state, obj)
        // For every state other than 4, the player leaves fullscreen.
        if (state != 4) {
            videoView!!.getPendingPlayer().exitFullscreen()
        }
    }

    override fun userStateChange(login: Boolean) {
        // Only a login reloads the content; a logout, or a login before the adapter exists, does
        // nothing.
        if (login && adapter != null) {
            val presenter = presenter as VideoContract.Presenter
            presenter.loadContent()
        }
    }

    companion object {

        /**
         * Shared by delayRun and disposeDelay so that stopping the countdown cancels exactly this
         * delay.
         */
        const val disposeKeyNext = "DISPOSE_KEY_NEXT"
    }
}
