/*
 * Runs one page of a vertical live or replay video pager, built from a NewsDetailBody and a pager
 * position passed in its arguments. onViewCreated reads those arguments, sets up a fragment-scoped
 * LiveContentViewModel, and binds the player, header, follow, favourite, share and message-list
 * views. The view model feeds comments, favourite results and polled live-status bodies through
 * LiveData that is observed on the view lifecycle. A main-thread Handler passes the view model's
 * comment list to LiveMessageRecyclerHelper one item at a time; it starts when the page becomes
 * visible or turns portrait, and stops when the page is hidden, turns landscape or is destroyed.
 * The pager host calls onPageSelected and onPageUnselected in pairs to start and stop status
 * polling and to add and remove the follow listener. binding must be set in attachToSwipeBack
 * before any view is touched, and click handlers read liveDetailPage, which onViewCreated assigns.
 */
package com.belvaren.zqzx.ui.live.content

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator

import app.activity.AppActivityManager
import app.analytics.PageTracker
import app.callback.UpdateListener
import app.constants.RouterUtils
import app.device.DisplayUtils
import app.image.ImageLoader
import app.lifecycle.ToastUtils
import app.model.CommentClick
import app.model.DeleteCommentEvent
import app.pip.PipManager
import app.throttle.Throttle

import cn.bratetia.android.logger.Logger

import cn.daltefen.paper.ui.post.live.LiveMessageDecoration
import cn.daltefen.paper.ui.post.live.WrapContentLinearLayoutManager
import cn.daltefen.paper.ui.post.live.content.LiveDescDialog

import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseFragment
import com.belvaren.zqzx.bean.CommentObject
import com.belvaren.zqzx.bean.CommentReply
import com.belvaren.zqzx.body.CommentBody
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.body.PipBody
import com.belvaren.zqzx.databinding.FragmentLiveContentBinding
import com.belvaren.zqzx.lib.video.PaperVideoViewLiveVertical
import com.belvaren.zqzx.share.helper.LinkShareHelper
import com.belvaren.zqzx.share.helper.NewsDetailsShareHelper
import com.belvaren.zqzx.ui.live.ResultState
import com.belvaren.zqzx.ui.live.content.adapter.LiveMessageAdapter
import com.belvaren.zqzx.ui.main.base.comment.input.CommentInputFragment
import com.belvaren.zqzx.util.BundleUtils
import com.belvaren.zqzx.util.DialogUtils
import com.belvaren.zqzx.widget.follow.FollowManager
import com.bratetia.player.video.PPVideoView

import crash.LoginChecker

import org.greenrobot.eventbus.EventBus

import comment.input.CommentContentCallback

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import sk.VideoUtils

import player.PlayerObserver
import player.PrepareEndListener

import page.PageLifecycleCallback

class LiveContentFragment : BaseFragment(), CommentContentCallback, PageLifecycleCallback, UpdateListener {

    companion object {
        /**
         * Stores the body and the position under the keys that onViewCreated reads back;
         * onViewCreated throws if the body cannot be read.
         */
        fun newInstance(contObject: NewsDetailBody, position: Int): LiveContentFragment {
            return LiveContentFragment().apply {
                arguments = bundleOf(
                    "key_position" to position,
                    "key_cont_data" to contObject
                )
            }
        }
    }


    /**
     * Assigned in attachToSwipeBack; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentLiveContentBinding
    private var position: Int = 0
    /**
     * Speed shown in tvSpeed. cycleSpeed steps it, and both the player's onSpeedChange and a speed
     * restored from PiP in bindDetail overwrite it.
     */
    private var playbackSpeed: Float = 1.0f
    /**
     * True only between onPageSelected and onPageUnselected; onEvent(CommentReply) returns early
     * while it is false.
     */
    private var isResumed = false
    private var isPlaying = false
    /**
     * Set to true on a double tap and to false on a single tap, by both the player's TapListener
     * and the container's gesture detector.
     */
    private var showControls = false
    /**
     * Player progress captured in onSupportInvisible.
     */
    private var exitProgress: Long = 0
    /**
     * Index of the next view-model comment the handler will enqueue; onPageSelected resets it to
     * 0, so a reselected page replays the list from the first comment.
     */
    private var messageIndex = 0
    /**
     * Filled in onViewCreated and then changed in place: the favourite and follow flags are
     * flipped on this object, so every view reading it sees the new state.
     */
    private lateinit var liveDetailPage: NewsDetailBody
    private val TAG3 = "LiveContentFragment"
    /**
     * Owns the list that the adapter displays, so messages must be added through this helper and
     * not through the adapter.
     */
    private val messageHelper = LiveMessageRecyclerHelper()

    private var pageTag: String? = null

    // Feeds the view model's comments into the message list one by one, every 2 s
    private val messageHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    viewModel?.let { vm ->
                        if (vm.comments.isNotEmpty() &&
                            vm.comments.size > messageIndex
                        ) {
                            // With 3 comments, ticks enqueue indexes 0, 1 and 2 two seconds apart.
                            // The fourth tick finds 3 > 3 false and schedules nothing, so the
                            // chain ends until startMessagePolling runs again.
                            messageHelper.enqueueMessage(vm.comments[messageIndex])
                            messageIndex++
                            sendEmptyMessageDelayed(1, 2000)
                        }
                    }
                }
            }
        }
    }
    /**
     * Built lazily from the helper's list instance, so both share one list.
     */
    val adapter by lazy { LiveMessageAdapter(messageHelper.messages) }
    private var viewModel: LiveContentViewModel? = null

    /**
     * Last status seen from liveBodyData. It starts at 3, so a first body that also reports 3 does
     * not count as a change and does not trigger pauseIfNormal.
     */
    private var liveStatus = 3

    override fun getLayoutId(): Int {
        return R.layout.d2
    }

    override fun attachToSwipeBack(view: View?): View {
        // Bound before the swipe-back layout wraps the view: the binding's root is the layout's own.
        binding = FragmentLiveContentBinding.bind(view!!)
        return super.attachToSwipeBack(view)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initView(bindSource: View) {
        super.initView(bindSource)

        binding.tvFollow.setOnClickListener {
            // The user type is resolved when the button is clicked, and doFollow is handed to
            // runAfterLoginDefault with that type.
            val type = FollowManager.instance.resolveUserType(liveDetailPage.userInfo)
            LoginChecker.runAfterLoginDefault {
                doFollow(type)
            }
        }
        binding.llTitle.setOnClickListener {
            if (Throttle.isThrottled(this))
                return@setOnClickListener
            showLiveDesc()
        }
        binding.marqueeView.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                showLiveDesc()
            }
            true
        }
        binding.ivPrize.setOnClickListener {
            // Nothing happens when logged out or when liveInfo is null. If the draw requires
            // following and userInfo reports not followed, a toast shows instead; a null userInfo
            // makes the comparison with false fail, so the URL opens.
            if (LoginChecker.isLoggedIn()) {
                liveDetailPage.liveInfo?.let { liveInfo ->
                    if (liveInfo.liveDrawNeedLikeUser) {
                        if (liveDetailPage.userInfo?.isFollow == false) {
                            ToastUtils.showToast(R.string.Y8)
                        } else {
                            RouterUtils.openSmartMedia(liveInfo.liveDrawUrl, "false")
                        }
                    } else {
                        RouterUtils.openSmartMedia(liveInfo.liveDrawUrl, "false")
                    }
                }
            }
        }
        binding.tvSpeed.setOnClickListener {
            cycleSpeed()
        }
        binding.ivClose.setOnClickListener {
            Logger.log("----直播返回时间ivClose  videoView progress= ${binding.videoView.progress}")
            // Progress sync runs before closePage so it still sees the player's url and progress.
            syncRecordProgress()
            closePage()
        }
        binding.ivScreenSmall.setOnClickListener {
            if (Throttle.isThrottled(this))
                return@setOnClickListener
            // A completed player is toggled before the hand-off. The PipBody carries the current
            // speed, which bindDetail later reads back from PipManager.pipBody.
            if (binding.videoView.isCompleted) {
                binding.videoView.togglePlay()
            }
            //进入画中画
            val pipBody = PipBody(
                liveDetailPage.contId,
                liveDetailPage.nodeInfo?.nodeId ?: 0L,
                8
            ).apply {
                speed = playbackSpeed
                newsDetailBody = liveDetailPage
            }
            PipManager.getInstance().openPip(activity, pipBody, binding.videoView)
        }
        binding.ivShareNotComment.setOnClickListener {
            share()
        }
        binding.ivShare.setOnClickListener {
            share()
        }
        // A speed chosen inside the player only updates the field and the label through
        // applySpeed; unlike cycleSpeed, setSpeed is not called again.
        binding.videoView.onSpeedChange = { speed ->
            applySpeed(speed)
        }
        binding.ivUserPic.setOnClickListener {
            if (Throttle.isThrottled(this))
                return@setOnClickListener
            RouterUtils.openPersonalHomeByBody(liveDetailPage.userInfo)
        }
        binding.ivCollectNotComment.setOnClickListener { view ->
            onCollectClick(view)
        }
        binding.ivCollect.setOnClickListener { view ->
            onCollectClick(view)
        }
        binding.videoView.addPlayListener(object : PlayerObserver<PPVideoView> {
            override fun onPrepare(view: PPVideoView?) {

            }

            override fun onStart(view: PPVideoView?) {

            }

            override fun onPause(view: PPVideoView?) {

            }

            fun onResumed(view: PPVideoView?) {

            }

            override fun onBuffer(view: PPVideoView?) {

            }

            fun onBufferingEnd(view: PPVideoView?) {

            }

            override fun onError(view: PPVideoView?) {

            }

            override fun onNormal(view: PPVideoView?) {
                // When the vertical player reports its normal state, the field and label drop back
                // to 1.0 without touching the player.
                if (view is PaperVideoViewLiveVertical) {
                    applySpeed(1.0f)
                }
            }

            override fun onComplete(view: PPVideoView?) {

            }
        })
        binding.videoView.onScreenChangeListener = (object :
            PaperVideoViewLiveVertical.ScreenChangeListener {
            override fun onScreenChanged(sc: Int) {
                // 0 hides the message list; any other value shows it and reapplies the status bar
                // through lazyLoad.
                if (sc == 0) {
                    binding.rvMessage.visibility = View.GONE
                } else {
                    binding.rvMessage.visibility = View.VISIBLE
                    lazyLoad()
                }
            }
        })
        binding.seekBar.setOnSeekBarChangeListener(SeekBarListener())
        binding.tvComment.setOnClickListener {
            if (Throttle.isThrottled(this)) {
                return@setOnClickListener
            }
            showCommentInput(null, null, null)
        }
        binding.videoView.setOnClickListener(object : PaperVideoViewLiveVertical.TapListener {
            override fun onSingleTap() {
                showControls = false
            }

            override fun onDoubleTap() {
                showControls = true
            }
        })
        // Gives a second tap path beside the player's own TapListener; only a single tap on the
        // container is forwarded to handleContainerClick.
        val mGestureDetector =
            GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                // 双击时触发
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    showControls = true
                    return true
                }

                // 单击时触发
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    showControls = false
                    binding.videoView.handleContainerClick()
                    return true
                }
            })
        binding.clContainer.setOnTouchListener { _, event ->
            return@setOnTouchListener mGestureDetector.onTouchEvent(event)
        }
        // Orientation changes that follow from the fullscreen toggle reach onConfigurationChanged,
        // which starts or stops the message drip.
        binding.ivFullScreen.setOnClickListener { binding.videoView.toggleFullscreen() }
    }

    fun share() {
        // Does nothing when shareInfo is null. supportCoverShare must be exactly true for the
        // cover share; null counts as false.
        liveDetailPage.shareInfo?.let { share ->
            if (share.supportCoverShare == true) {
                NewsDetailsShareHelper().share(
                    liveDetailPage.contId,
                    share,
                    childFragmentManager
                )
            } else {
                LinkShareHelper().share(share, childFragmentManager)
            }
        }
    }

    override fun onPageSelected() {
        // The index is reset before loadComments, so comments loaded for this page start dripping
        // from the first one.
        messageIndex = 0
        pauseIfNormal()
        viewModel?.loadComments(liveDetailPage.contId)
        messageHelper.setNewsDetail(liveDetailPage)
        logLifecycle("onPageSelected")
        isResumed = true
        viewModel?.startStatusPolling(liveDetailPage)
        viewModel?.fetchLiveType(liveDetailPage.contId)
        // Paired with removeListener in onPageUnselected; a missing unselect would leave this page
        // receiving follow updates.
        FollowManager.instance.addListener(this)
    }

    override fun onPageUnselected() {
        logLifecycle("onPageUnselected")
        isResumed = false
        viewModel?.stopStatusPolling()
        FollowManager.instance.removeListener(this)
    }

    fun logLifecycle(name: String) {
        Logger.log("name:$name ,position:$position")
    }

    override fun setContent(scienceName: String?) {
        this.pageTag = scienceName
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        VideoUtils.focusFragmentVideos(this)

        startMessagePolling()
        // Paired with unregister in onSupportInvisible. greenrobot EventBus throws if the same
        // subscriber registers twice without unregistering.
        EventBus.getDefault().register(this)
    }

    override fun onBackPressedSupport(): Boolean {
        syncRecordProgress()
        // Returns VideoUtils' answer as the back-press result.
        return VideoUtils.handleBackPress(context)
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        // Keeps the player position at hide time. onEnter and onHide pair their EventBus.getDefault() calls and
        // video focus calls.
        exitProgress = binding.videoView.progress
        stopMessagePolling()
        EventBus.getDefault().unregister(this)
        VideoUtils.unfocusFragmentVideos(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape stops the drip and portrait restarts it from the current messageIndex; other
        // orientation values change nothing.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                // horizontal
                stopMessagePolling()
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                // vertical
                startMessagePolling()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logLifecycle("onViewCreated")
        // If arguments are null, liveDetailPage stays unassigned and the next read of it throws.
        arguments?.let {
            position = it.getInt("key_position")
            liveDetailPage = BundleUtils.getParcelableCompat(
                it,
                "key_cont_data",
                NewsDetailBody::class.java
            ) ?: throw Exception(
                "listContObject is null"
            )
        }
        setupViewModel()
        // An empty liveUrl shows the end tips and never sets up the player; a null liveInfo does
        // neither.
        val body = liveDetailPage.liveInfo
        if (body != null) {
            if (body.liveUrl.isEmpty()) {
                binding.videoEndTips.visibility = View.VISIBLE
            } else {
                binding.videoView.setUp(body)
            }
        }
        binding.rvMessage.layoutManager = WrapContentLinearLayoutManager(context)
        binding.rvMessage.addItemDecoration(
            LiveMessageDecoration(
                DisplayUtils.dpToPx(
                    4f,
                    requireContext()
                )
            )
        )
        binding.rvMessage.adapter = adapter
        // Change animations are off and take no time, so rebinding an item in place does not
        // cross-fade.
        val defaultAnimator = DefaultItemAnimator()
        defaultAnimator.changeDuration = 0L
        defaultAnimator.supportsChangeAnimations = false
        binding.rvMessage.itemAnimator = defaultAnimator
        // Hands the player the time labels and the seek bar so it updates them itself.
        binding.videoView.apply {
            llTime = binding.llTime
            totalTime = binding.tvTotalTime
            tvCurrentTime = binding.tvCurrentTime
            timeLineMessage = binding.tvTimeLineMessage
            setSeekBar(binding.seekBar)
        }
        adapter.setAttachListener {
            messageHelper.scheduleReadPositionUpdate(it)
        }
        messageHelper.attachRecyclerView(binding.rvMessage)
        bindDetail(liveDetailPage)
    }

    private fun setupViewModel() {
        // Scoped to this fragment's own store, so each pager page gets a separate view model.
        viewModel = ViewModelProvider(
            viewModelStore,
            defaultViewModelProviderFactory
        )[LiveContentViewModel::class.java]
        // contentId becomes an empty string when the activity intent has no such extra; isLive is
        // true only when the boolean extra is present and true.
        viewModel?.contentId = activity?.intent?.getStringExtra("key_cont_id") ?: ""
        viewModel?.isLive = activity?.intent?.getBooleanExtra("key_to_comment", false) == true
        viewModel?.commentData?.observe(viewLifecycleOwner) { body ->
            messageHelper.appendMessage(body)
        }
        viewModel?.uiState?.observe(viewLifecycleOwner) { event ->
            when (event) {
                is ResultState.Success<*> -> {
                    liveDetailPage.favorite = !liveDetailPage.favorite
                    ToastUtils.showToast(if (liveDetailPage.favorite) R.string.s1 else R.string.Wb)
                    updateFavoriteIcons()
                }

                is ResultState.Error -> {
                    ToastUtils.showMessage(event.data.message)
                }
            }
        }
        viewModel?.liveBodyData?.observe(viewLifecycleOwner) { body ->
                if (!body.hotNum.isNullOrEmpty()) {
                    binding.tvHot.text = body.hotNum + "热度"
                }
                // Status 6 shows a dialog whose action finishes the activity, and stops polling.
                // Only a change into 3 pauses: for example, 1 followed by 3 calls pauseIfNormal,
                // but a second 3 does not.
                if (body.liveStatus == 6) {
                    DialogUtils.showCommonDialog(requireContext(), "", getString(R.string.d5), {
                        activity?.finish()
                    }, false)
                    viewModel?.stopStatusPolling()
                }
                if (liveStatus != body.liveStatus) {
                    if (body.liveStatus == 3) {
                        pauseIfNormal()
                    }
                }
                liveStatus = body.liveStatus
        }
        viewModel?.loadingData?.observe(
            viewLifecycleOwner
        ) { state ->
            if (!messageHandler.hasMessages(1)) {
                startMessagePolling()
            }
        }
    }

    private fun bindDetail(newsDetail: NewsDetailBody?) {
        if (newsDetail == null) {
            return
        }
        // videoType 2 counts as landscape. In that case there is no background image, the
        // fullscreen button is hidden, and adjustVideoLayout leaves the layout params alone.
        val isLandscape = newsDetail.liveInfo?.videoType == 2

        if (!isLandscape) {
            ImageLoader.getInstance().displayImage(newsDetail.liveInfo?.bgPic, binding.ivBackground)
        } else {
            binding.ivFullScreen.visibility = View.GONE
        }
        binding.ivPrize.visibility =
            if (newsDetail.liveInfo?.liveDrawUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        adjustVideoLayout(isLandscape)

        val pip = PipManager.getInstance().pipBody
        val holdSpeed = pip?.speed ?: 0f
        val handledByPip = PipManager.getInstance().closeIfOtherVideo(
            newsDetail.contId,
            binding.videoView
        )
        // When closeIfOtherVideo returns true, a nonzero speed saved in the PiP body is restored
        // to the field, the player and the label; for example, 1.5 gives "1.5" in the label.
        // Otherwise only the thumbnail loader is set.
        if (handledByPip) {
            if (holdSpeed != 0f) {
                playbackSpeed = holdSpeed
                binding.videoView.currentSpeed = holdSpeed
                binding.tvSpeed.text =
                    resources.getString(R.string.rc, playbackSpeed.toString())
            }
        } else {
            binding.videoView.setThumbListener { iv ->
                ImageLoader.getInstance().displayImage(
                    newsDetail.coverPic,
                    iv
                )
            }
        }

        newsDetail.praiseType = 1
        binding.postPraise.body = newsDetail
        binding.postPraise.onPraiseStart = {}
        binding.postPraise.onPraiseSuccess = { result, likeCount -> }

        binding.videoView.addPrepareEndListener(object : PrepareEndListener {
            override fun onPrepareEnd(view: PPVideoView?) {
                // The listener removes itself on the first prepare, so the seek-bar time points
                // are set once per bind.
                binding.videoView.removePrepareEndListener(this)
                binding.seekBar.setTimePoints(null, binding.videoView.duration)
            }

        })

        // 设置跑马灯
        binding.marqueeView.setTextColor(getColorValue(R.color.r0))
        binding.marqueeView.setText(newsDetail.name ?: "")

        binding.tvSpeed.text =
            resources.getString(R.string.rc, playbackSpeed.toString())
        if (!newsDetail.liveInfo?.hotNum.isNullOrEmpty()) {
            binding.tvHot.text = newsDetail.liveInfo?.hotNum + "热度"
        }
        // closeFrontComment shows exactly one of the two bottom bars: the one without comment
        // input when true, the other when false.
        binding.llNotComment.visibility =
            if (newsDetail.closeFrontComment) View.VISIBLE else View.GONE
        binding.llComment.visibility =
            if (newsDetail.closeFrontComment) View.GONE else View.VISIBLE

        newsDetail.userInfo?.let { userInfo ->
            binding.ivTag.visibility =
                if (userInfo.userType == 4) View.VISIBLE else View.GONE
            ImageLoader.getInstance().displayImage(userInfo.pic, binding.ivUserPic)
            binding.tvName.text = userInfo.nickname
            updateFollowState(userInfo.isFollow)
        }
        updateFavoriteIcons()
        updateLiveVisibility(newsDetail.liveInfo?.liveType ?: 0)
        updateSeekVisibility()
        // liveType 6 gives media type 1 and any other value gives 0. The same value 6 also drives
        // the look-back label, the speed button and the seek bar.
        binding.videoView.setMediaType(if (newsDetail.liveInfo?.liveType == 6) {
            1
        } else {
            0
        })
    }

    fun updateSeekVisibility() {
        binding.tvSpeed.visibility =
            if (liveDetailPage.liveInfo?.liveType == 6) View.VISIBLE else View.GONE
        // The seek bar needs both liveType 6 and a non-empty liveInfo url; the speed button needs
        // only the type.
        val showSeek =
            liveDetailPage.liveInfo?.liveType == 6 && !liveDetailPage.liveInfo?.url.isNullOrEmpty()
        binding.seekBar.visibility = if (showSeek) View.VISIBLE else View.GONE

    }

    fun cycleSpeed() {
        // The steps are 0.5 → 1.0 → 1.5 → 2.0 → 0.5. A value set by the player, such as 1.25,
        // moves up to the next step, 1.5.
        playbackSpeed = when {
            playbackSpeed < 1.0f -> 1.0f
            playbackSpeed < 1.5f -> 1.5f
            playbackSpeed < 2.0f -> 2.0f
            else -> 0.5f
        }
        binding.tvSpeed.text =
            resources.getString(R.string.rc, playbackSpeed.toString())
        binding.videoView.setSpeed(playbackSpeed)
    }

    fun getSpeed(): Float {
        return playbackSpeed
    }

    /**
     * Sets only the field; the label and the player keep their old speed until something else
     * updates them.
     */
    fun setSpeedByValue(speed: Float) {
        playbackSpeed = speed
    }

    private fun applySpeed(speed: Float) {
        playbackSpeed = speed
        binding.tvSpeed.text =
            resources.getString(R.string.rc, playbackSpeed.toString())
    }

    @Subscribe
    fun inputComment(event: CommentClick) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CommentReply) {
        // Replies are ignored while this page is not the selected one.
        if (!isResumed) {
            return
        }
        Throttle.isThrottled(event.content)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeComment(event: DeleteCommentEvent) {
    }

    fun showCommentInput(
        body: CommentBody?,
        onSuccess: Consumer<CommentObject>?,
        onClose: String?
    ) {
        val fragment = CommentInputFragment.newInstance()
        fragment.setData(
            liveDetailPage.contId,
            body
        )
        // A comment posted from the input sheet is appended to the message list at once, without
        // waiting for the drip.
        fragment.setCallbacks({ msg ->
            messageHelper.appendMessage(msg as CommentBody)
        }, { _ -> })
        fragment.showComment(childFragmentManager)
    }

    fun startMessagePolling() {
        // Clearing first keeps at most one pending tick, so repeated calls never run two chains in
        // parallel.
        stopMessagePolling()
        messageHandler.sendEmptyMessageDelayed(1, 2000)
    }

    fun stopMessagePolling() {
        messageHandler.removeMessages(1)
    }

    private fun pauseIfNormal() {
        // Toggles playback only when the player reports its normal state.
        if (binding.videoView.isNormal()) {
            binding.videoView.togglePlay()
        }
    }

    override fun lazyLoad() {
        immersionBar.titleBar(binding.clTopbar).statusBarColor(R.color.K2).init()
    }

    fun isPlayingRecord(): Boolean {
        // True only when the player's url equals recordUrl and the saved recordProgress is above
        // 0.
        return binding.videoView.url == liveDetailPage.recordUrl && liveDetailPage.recordProgress > 0
    }

    fun syncRecordProgress() {
        if (isPlayingRecord()) {
            // Reads the record position; the open activities are walked without any action
            binding.videoView.progress
            binding.videoView.url
            val list = AppActivityManager.getActivityLists()
            for (activity in list) {
            }
        }
    }

    fun onCollectClick(view: View) {
        // Throttled per view id, and requires login; a logged-out tap does nothing.
        if (!Throttle.isThrottled(view.id) && LoginChecker.isLoggedIn()) {
            toggleFavorite()
        }
    }

    fun toggleFavorite() {
        // The request depends on the current flag, and the flag flips later in the uiState
        // observer, not here.
        if (liveDetailPage.favorite) {
            viewModel?.removeFavorite(liveDetailPage.contId)
        } else {
            viewModel?.addFavorite(liveDetailPage.contId)
        }
    }

    override fun onResume() {
        super.onResume()
        logLifecycle("onResume")
        pauseIfNormal()
        // Page tracking starts here and is ended in onPause.
        trackArticleView()
    }

    override fun onPause() {
        super.onPause()
        logLifecycle("onPause")
        PageTracker.instance.endArticleDetailsPage()
    }

    override fun onStop() {
        super.onStop()
        logLifecycle("onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        stopMessagePolling()
        logLifecycle("onDestroy")
    }

    override fun onUpdate(userId: Long, newsId: Int, isFollow: Boolean) {
        // Acts only on updates for this page's author; a null userInfo never matches.
        if (userId == liveDetailPage.userInfo?.userId) {
            liveDetailPage.userInfo?.isFollow = isFollow
            updateFollowState(isFollow)
        }
    }

    private fun trackArticleView() {
        PageTracker.instance.startArticleDetailsPage(
            context,
            liveDetailPage.name,
            liveDetailPage.trackArticleType,
            liveDetailPage.author,
            liveDetailPage.contId.toString(),
            liveDetailPage.trackOriginality,
            "稿件详情\u2eda",
            "article_details_pg",
            liveDetailPage.trackPublishTime,
            ""
        )
    }

    fun updateFavoriteIcons() {
        if (liveDetailPage.favorite) {
            binding.ivCollect.setImageResource(R.drawable.i6)
            binding.ivCollectNotComment.setImageResource(R.drawable.i6)
        } else {
            binding.ivCollect.setImageResource(R.drawable.h6)
            binding.ivCollectNotComment.setImageResource(R.drawable.h6)
        }
    }

    private fun doFollow(type: Int) {
        // A missing userInfo or userId falls back to 0 for the follow request.
        if (liveDetailPage.userInfo?.isFollow == true) {
            //点的是取消关注
            FollowManager.instance.unfollow(liveDetailPage.userInfo?.userId ?: 0L, type)
        } else {
            FollowManager.instance.follow(liveDetailPage.userInfo?.userId ?: 0L, type)
        }
    }

    private fun updateFollowState(followed: Boolean) {
        binding.tvFollow.setText(
            if (followed) R.string.Z2 else R.string.W2
        )
        if (followed) {
            binding.tvFollow.setBackgroundResource(R.drawable.V)
        } else {
            binding.tvFollow.setBackgroundResource(R.drawable.I0)
        }


    }

    private fun adjustVideoLayout(isLandscape: Boolean) {
        // In portrait, height 0 with "h,16:9" lets ConstraintLayout derive the height from the
        // width: a 1080 px width gives about 607 px. The view also gets a 225 dp top margin.
        if (!isLandscape) {
            val topMarginPx = DisplayUtils.dpToPx(225f, requireContext())

            val layoutParams = binding.videoView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.height = 0
            layoutParams.dimensionRatio = "h,16:9"
            layoutParams.topMargin = topMarginPx
            binding.videoView.layoutParams = layoutParams

            // The end tips get the same size and position so they cover the player exactly.
            val layoutParams2 = binding.videoEndTips.layoutParams as ConstraintLayout.LayoutParams
            layoutParams2.height = 0
            layoutParams2.dimensionRatio = "h,16:9"
            layoutParams2.topMargin = topMarginPx
            binding.videoEndTips.layoutParams = layoutParams2
        }
    }

    fun showLiveDesc() {
        LiveDescDialog.newInstance(liveDetailPage).show(childFragmentManager, "LiveDescDialog")
    }

    fun updateLiveVisibility(liveType: Int) {
        // 6 shows the look-back label; any other type shows the live label.
        if (6 == liveType) {
            binding.tvLookBack.visibility = View.VISIBLE
            binding.tvLive.visibility = View.GONE
        } else {
            binding.tvLookBack.visibility = View.GONE
            binding.tvLive.visibility = View.VISIBLE
        }
    }
}
