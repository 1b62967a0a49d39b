/*
 * Shows a live or video article detail page: it loads the detail through VideoLiveController,
 * binds it into LayoutFragmentVideoLiveBinding, plays the stream, and hosts a two-tab comment
 * pager. attachToSwipeBack assigns the binding, and setupSwipeBack then registers with EventBus,
 * wires the state layout, the players and the list, and calls loadDetail. A successful load runs
 * bindNewsDetail and then switchState(4); bindNewsDetail stores newsDetail, which sharing,
 * favoriting, tracking and the tabs all read. The expand control moves playback between the normal
 * player and a small top player. onDestroyView unregisters from EventBus, and onDestroy drops the
 * draft stored under contId.
 */
package com.belvaren.zqzx.ui.post.live.video.video

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.PageTracker
import app.analytics.QuickTrackingEventUtils
import app.constants.RouterUtils
import app.ext.showErrorState
import app.image.ImageLoader
import app.lifecycle.ToastUtils
import app.model.CommentSuccessEvent
import app.ui.ViewHelper
import api.config.NetworkUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.App
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.LiveBody
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.databinding.LayoutFragmentVideoLiveBinding
import com.belvaren.zqzx.share.helper.LinkShareHelper
import com.belvaren.zqzx.share.helper.NewsDetailsShareHelper
import com.belvaren.zqzx.share.platform.ForwardShareListener
import com.belvaren.zqzx.smartrefresh.footer.EmptyFooterView
import com.belvaren.zqzx.smartrefresh.header.EmptyHeaderView
import com.belvaren.zqzx.ui.dialog.post.NewPostMoreToolFragment
import com.belvaren.zqzx.ui.dialog.post.PostMoreToolFragment
import com.belvaren.zqzx.ui.main.common.CommonController
import com.belvaren.zqzx.ui.main.widget.MenuHomeView
import com.belvaren.zqzx.ui.post.live.tab.adpter.VideoLiveAdapter
import com.belvaren.zqzx.ui.post.live.tab.adpter.content.video.VideoPagerAdapter
import com.belvaren.zqzx.ui.post.live.video.base.BaseLiveFragment
import com.belvaren.zqzx.util.ValueChecks
import com.bratetia.player.video.PPVideoView
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import draft.DraftStore
import org.greenrobot.eventbus.ThreadMode
import player.PlayerObserver
import presenter.LivePresenter

class VideoLiveFragment : BaseLiveFragment<LivePresenter, VideoPagerAdapter>(), NewPostMoreToolFragment.PostToolCallback {

    /**
     * Created on first use, and used only for share info whose supportCoverShare is true; other
     * shares go through a new LinkShareHelper.
     */
    private val shareHelper: NewsDetailsShareHelper by lazy {
        NewsDetailsShareHelper()
    }
    /**
     * Set by showMoreTool, which registers this fragment as the dialog's PostToolCallback.
     */
    var moreToolFragment: NewPostMoreToolFragment? = null
    /**
     * Null until attachToSwipeBack binds it; every method that dereferences it with binding!! must
     * run after that.
     */
    var binding: LayoutFragmentVideoLiveBinding? = null

    /**
     * Sends the add-favorite and cancel-favorite requests for toggleFavorite; it is built with
     * this fragment's lifecycle.
     */
    private val commonController: CommonController by lazy {
        CommonController(lifecycle)
    }

    /**
     * Fetches the article detail for loadDetail and runs the live-status polling started in
     * bindNewsDetail.
     */
    val videoLiveController: VideoLiveController by lazy {
        VideoLiveController(lifecycle)
    }

    override fun getLayoutId(): Int {
        return R.layout.d8
    }

    /**
     * On success the body is bound before the state switches to 4. On failure the code and
     * description reach switchState, unless isHallCallback is true, in which case the error is
     * dropped and the current state stays; every shown caller passes false.
     */
    private fun loadDetail(isHallCallback: Boolean = false) {
        videoLiveController.requestData(contId, { body ->
            bindNewsDetail(body)
            switchState(4)
        }, { code, desc ->
            if (!isHallCallback) {
                switchState(code, desc)
            }
        })
    }

    /**
     * Gives the list an empty header and footer, a decelerating rebound and load-more, and a
     * vertical LinearLayoutManager.
     */
    private fun setupRefreshAndList() {
        binding!!.includedVideoLive.run {
            refreshRoom.setRefreshHeader(EmptyHeaderView(context))
            refreshRoom.setRefreshFooter(EmptyFooterView(context))
            refreshRoom.setReboundInterpolator(DecelerateInterpolator())
            refreshRoom.setEnableLoadMore(true)
            recyclerView.layoutManager = LinearLayoutManager(context)
        }
    }

    /**
     * Tapping the error view retries the whole detail load, and the back button goes to the
     * activity's back handling; both clicks are also reported to CdpAutoTrackHelper.
     */
    private fun setupStateSwitch() {
        binding!!.run {
            stateSwitchLayout.setErrorClickListener {
                loadDetail()
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            stateSwitchLayout.setBackButton(true) {
                activity?.onBackPressed()
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    /**
     * The expand control's selected flag is true while the normal player is the active one;
     * setupSwipeBack sets it to true before the first load, and onExpandToggle flips it.
     */
    private fun isCommentExpanded(): Boolean {
        return binding!!.run { includedLiveHallComment.expand.isSelected }
    }

    /**
     * Does nothing until newsDetail is set; a null author is sent as an empty string. It runs from
     * bindNewsDetail and onResume, and onPause ends the page with endArticleDetailsPage.
     */
    private fun trackArticleView() {
        newsDetail?.run {
            PageTracker.instance.startArticleDetailsPage(
                requireActivity(), name, trackArticleType, author
                    ?: "", contId.toString(),
                trackOriginality, "稿件详情\u2eda", "article_details_pg",
                trackPublishTime, ""
            )
        }
    }

    /**
     * Shows the small top layout and moves the normal video layout's top margin from its own
     * height to the small layout's height. It then hands the playing state to the small player and
     * moves the small layout's margin from 0 to its height.
     */
    private fun moveVideoToTopSmall() {
        binding!!.run {
            includedTopPlay.layoutTopSmall.visibility = View.VISIBLE
            animateTopMargin(
                includedVideoLive.layoutVideoNormal,
                includedVideoLive.layoutVideoNormal.height,
                includedTopPlay.layoutTopSmall.height
            )
            includedVideoLive.videoNormal.transferStateTo(includedTopPlay.topPlayerSmall)
            animateTopMargin(
                includedTopPlay.layoutTopSmall,
                0,
                includedTopPlay.layoutTopSmall.height
            )
        }
    }

    /**
     * Reverses moveVideoToTopSmall: the margin values are swapped and playback goes back to the
     * normal player. The small layout's visibility is not changed here.
     */
    private fun moveVideoToNormal() {
        binding!!.run {
            animateTopMargin(
                includedVideoLive.layoutVideoNormal,
                includedTopPlay.layoutTopSmall.height,
                includedVideoLive.layoutVideoNormal.height,
            )
            includedTopPlay.topPlayerSmall.transferStateTo(includedVideoLive.videoNormal)
            animateTopMargin(
                includedTopPlay.layoutTopSmall,
                includedTopPlay.layoutTopSmall.height,
                0,
            )
        }
    }

    /**
     * Uses a safe call, so a result that arrives after the view is gone changes nothing; doCollect
     * passes it as the refresh callback.
     */
    private fun updateLikeIcon(isFavorite: Boolean) {
        binding?.run {
            includedBottom.ivLike.setImageResource(if (isFavorite) R.drawable.i6 else R.drawable.c6)
        }
    }

    /**
     * Acts only on MenuHomeView custom views, which setupCommentTabs installs; it sets the view's
     * selected flag and picks one of two title colours.
     */
    private fun updateTabSelected(tab: TabLayout.Tab, isSelected: Boolean) {
        val tabView = tab.customView
        if (tabView is MenuHomeView) {
            val titleView = tabView.findViewById<TextView>(R.id.Nl)
            tabView.selected = isSelected
            if (isSelected) {
                titleView.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.L,
                        null
                    )
                )
            } else {
                titleView.setTextColor(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.y,
                        null
                    )
                )
            }
        }
    }

    /**
     * A successful comment moves the comment pager from page 0 to page 1; any other page is left
     * alone. The subscription is active between setupSwipeBack and onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun commentSuccessEvent(event: CommentSuccessEvent) {
        val includedLiveHallComment = binding!!.includedLiveHallComment
        if (includedLiveHallComment.viewPager.currentItem == 0) {
            includedLiveHallComment.viewPager.currentItem = 1
        }
    }

    /**
     * Fullscreen hides the title, the list and both bottom bars. On exit exactly one bar comes
     * back, chosen by closeFrontComment; with no detail loaded, the normal bottom bar is shown.
     */
    override fun onFullscreenChanged(isFull: Boolean) {
        super.onFullscreenChanged(isFull)
        binding?.run {
            includedVideoLive.vlpLayoutTitle.visibility = if (isFull) View.GONE else View.VISIBLE
            includedVideoLive.refreshRoom.visibility = if (isFull) View.GONE else View.VISIBLE
            if (isFull) {
                includedBottom.bottom.visibility = View.GONE
                llNoCommentBottom.visibility = View.GONE
            } else {
                includedBottom.bottom.visibility =
                    if (newsDetail?.closeFrontComment == true) View.GONE else View.VISIBLE
                llNoCommentBottom.visibility =
                    if (newsDetail?.closeFrontComment == true) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * A contType of 4 hides both the expand icon and its label; any other value shows them.
     */
    fun updateExpandVisibility(body: NewsDetailBody) {
        binding?.includedLiveHallComment?.expand?.apply {
            visibility = if (body.contType == 4) View.GONE else View.VISIBLE
        }
        binding?.includedLiveHallComment?.expandText?.apply {
            visibility = if (body.contType == 4) View.GONE else View.VISIBLE
        }
    }

    /**
     * Each click handler also reports the click to CdpAutoTrackHelper. The fhcEdit handler does
     * nothing until setupCommentTabs has created the adapter.
     */
    override fun initView(view: View?) {
        super.initView(view)
        binding?.run {
            includedVideoLive.ivBack.setOnClickListener {
                onBackButtonClick(it)
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            includedTopPlay.topBackSmall.setOnClickListener {
                onBackButtonClick(it)
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            includedLiveHallComment.expand.setOnClickListener {
                onExpandToggle(it)
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            includedLiveHallComment.expandText.setOnClickListener {
                onExpandToggle(it)
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            includedBottom.ivShareImg.setOnClickListener {
                showShareDialog(it)
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            includedBottom.fhcEdit.setOnClickListener {
                adapter?.reloadComments()
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            postShareImg1.setOnClickListener {
                showShareDialog(it)
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            ivLike1.setOnClickListener {
                // Passes the current favorite state, which is false when no detail is loaded, so
                // doCollect decides between adding and cancelling and refreshes the icon with the
                // outcome.
                doCollect(newsDetail != null && newsDetail!!.favorite) { favorite ->
                    updateLikeIcon(favorite)
                }
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            includedBottom.ivLike.setOnClickListener {
                doCollect(newsDetail != null && newsDetail!!.favorite) { favorite ->
                    updateLikeIcon(favorite)
                }
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
        }

    }

    /**
     * One observer is shared by both players. A second observer, on the normal player only, shows
     * or hides refreshRoom as playback changes state.
     */
    fun initPlayerListeners() {
        val playerObserver = object : PlayerObserver<PPVideoView> {
            override fun onPrepare(player: PPVideoView?) {
            }

            override fun onNormal(player: PPVideoView?) {
            }

            override fun onStart(player: PPVideoView?) {
            }

            override fun onPause(player: PPVideoView?) {
            }

            override fun onReset(player: PPVideoView?) {
            }

            override fun onError(player: PPVideoView?) {
                isLiveStream(player)
            }

            override fun onComplete(player: PPVideoView?) {
                // a finished recording starts over from the beginning next time
                if (!isLiveStream(player)) {
                    player?.continueProgress = 0
                }
            }

            override fun onBuffer(player: PPVideoView?) {
            }

            fun onResumed(player: PPVideoView?) {
                isLiveStream(player)
            }
        }
        // Attaching the same observer to the small player means completion resets progress on
        // whichever player finishes.
        binding!!.includedTopPlay.topPlayerSmall.addPlayListener(playerObserver)
        binding!!.includedVideoLive.videoNormal.run {
            // Turns on the 4G tip for the normal player. Registering this fragment as the
            // fullscreen listener is what makes onFullscreenChanged run.
            setShowFourGTip(true)
            addPlayListener(playerObserver)
            setOnFullscreenListener(this@VideoLiveFragment)
            // refreshRoom follows the visibility of the player's bottom controls.
            setBottomVisibilityListener { visible ->
                binding!!.includedVideoLive.refreshRoom.visibility =
                    if (visible) View.VISIBLE else View.GONE
            }
            // Start, pause and completion show the list. A reset sets it to INVISIBLE instead of
            // GONE, so the list keeps its space in the layout.
            addPlayListener(object : PlayerObserver<PPVideoView> {
                override fun onPrepare(player: PPVideoView?) {
                }

                override fun onNormal(player: PPVideoView?) {
                }

                override fun onStart(player: PPVideoView?) {
                    binding!!.includedVideoLive.refreshRoom.visibility = View.VISIBLE
                }

                override fun onPause(player: PPVideoView?) {
                    binding!!.includedVideoLive.refreshRoom.visibility = View.VISIBLE
                }

                override fun onReset(player: PPVideoView?) {
                    binding!!.includedVideoLive.refreshRoom.visibility = View.INVISIBLE
                }

                override fun onError(player: PPVideoView?) {
                }

                override fun onComplete(player: PPVideoView?) {
                    binding!!.includedVideoLive.refreshRoom.visibility = View.VISIBLE
                }

                override fun onBuffer(player: PPVideoView?) {
                }

                fun onResumed(player: PPVideoView?) {
                }
            })
        }

    }

    /**
     * newsDetail and body are the same object. Overwriting liveInfo.liveUrl with the preview URL
     * therefore changes what the branch below tests and what playLiveVideo plays: for example, a
     * null livePreviewVideoUrl gives an empty liveUrl, which hides the player and shows the cover
     * image instead.
     */
    fun bindNewsDetail(body: NewsDetailBody) {
        binding?.run {
            newsDetail = body
            trackArticleView()
            newsDetail?.run {
                liveInfo?.liveUrl = body.liveInfo?.livePreviewVideoUrl ?: ""
            }
            updateLikeIcon(body.favorite)
            if (body.liveInfo?.liveUrl.isNullOrEmpty()) {
                ivBack2.visibility = View.VISIBLE
                includedVideoLive.layoutVideoNormal.visibility = View.GONE
                ImageLoader.getInstance().displayImage(
                    newsDetail?.liveInfo?.livePreviewImgUrl,
                    binding?.ivCover,
                    ImageLoader.centerCropOptions()
                )
                ivBack2.setOnClickListener {
                    closePage()
                    CdpAutoTrackHelper.trackViewOnClick(it)
                }
            } else {
                // The non-null assertion holds here: if liveInfo were null, liveInfo?.liveUrl
                // would be null and isNullOrEmpty would have sent control to the cover branch.
                val liveBody = body.liveInfo!!
                playLiveVideo(liveBody)
            }
            includedTopPlay.topTitleSmall.text = body.name
            applyLineLayoutLater(includedTopPlay.topTitleSmall, 12)
            body.praiseType = 1
            includedBottom.postPraise.body = body
            includedBottom.postPraise.onPraiseStart = {
                QuickTrackingEventUtils.trackArticleClick(requireActivity(), body, "点赞")
            }
            // Reports the praise result to tracking, with one of two menu labels chosen by
            // isSelect.
            includedBottom.postPraise.onPraiseSuccess = { isSelect, praiseCount ->
                val menuText = if (isSelect) {
                    "点赞"
                } else {
                    "取消点赞"
                }
                QuickTrackingEventUtils.trackShareResult(requireActivity(), body, "点赞", menuText)
            }
            // Must come after newsDetail is assigned above, because setupCommentTabs dereferences
            // newsDetail with !!.
            setupCommentTabs()
            // Exactly one of the two bottom bars is visible, chosen by closeFrontComment;
            // onFullscreenChanged applies the same rule.
            includedBottom.bottom.visibility =
                if (body.closeFrontComment) View.GONE else View.VISIBLE
            llNoCommentBottom.visibility =
                if (body.closeFrontComment) View.VISIBLE else View.GONE
            // Polling starts only when liveType is 2. Each poll callback is skipped while the
            // normal player is fullscreen or when bookLive is false.
            if (body.liveInfo != null && body.liveInfo.liveType == 2) {
                videoLiveController.startPolling(body.contId) {
                    if (includedVideoLive.videoNormal.isFullscreen) return@startPolling
                    if (!body.liveInfo.bookLive) {
                        return@startPolling
                    }
                    ViewHelper.showTaskDialog(
                        requireActivity(),
                        if (newsDetail != null) newsDetail?.name ?: "" else ""
                    ) {
                        // On a mobile network both players have their 4G tip turned off before the
                        // live page opens. The current activity is then finished, so only the
                        // opened page remains.
                        if (NetworkUtils.isMobileNetwork(App.appContext)) {
                            includedVideoLive.videoNormal.setShowFourGTip(false)
                            includedTopPlay.topPlayerSmall.setShowFourGTip(false)
                        }
                        RouterUtils.openLive(contId, newsDetail?.nodeInfo?.nodeId ?: 0)
                        requireActivity().finish()
                    }
                }
            }
        }
    }

    /**
     * The normal player gets the whole LiveBody, and the small player gets only its liveUrl. Only
     * the player matching the expand flag starts: on the first load the flag is true, so the
     * normal player plays. Both players load coverPic as their thumbnail.
     */
    fun playLiveVideo(body: LiveBody) {
        binding!!.includedVideoLive.videoNormal.setUp(body)
        binding!!.includedTopPlay.topPlayerSmall.setUp(body.liveUrl)
        if (isCommentExpanded()) {
            binding!!.includedVideoLive.videoNormal.start()
        } else {
            binding!!.includedTopPlay.topPlayerSmall.start()
        }
        binding!!.includedVideoLive.videoNormal.setThumbListener { imageView ->
            ImageLoader.getInstance().displayImage(
                newsDetail?.coverPic,
                imageView,
                ImageLoader.listOptions()
            )
        }
        binding!!.includedTopPlay.topPlayerSmall.setThumbListener { imageView ->
            ImageLoader.getInstance().displayImage(
                newsDetail?.coverPic,
                imageView,
                ImageLoader.listOptions()
            )
        }
    }

    override fun lazyLoad() {
        // Uses the fake status bar view from the binding as ImmersionBar's status bar placeholder.
        ImmersionBar.with(this).statusBarView(binding!!.includedFake.fakeStatuesBar)
            .init()
    }

    /**
     * Null until the first successful load; sharing, favoriting, the more-tool dialog and tracking
     * all check it first.
     */
    private var newsDetail: NewsDetailBody? = null

    /**
     * Created in setupCommentTabs from newsDetail, so it stays null until a detail has loaded.
     */
    var adapter: VideoLiveAdapter? = null
    var tabMediator: TabLayoutMediator? = null

    /**
     * The order matters. EventBus registration and the player listeners are in place before
     * loadDetail can bind and start playback, and the expand flag is set to true first so that
     * playLiveVideo starts the normal player.
     */
    override fun setupSwipeBack(savedInstanceState: Bundle?) {
        super.setupSwipeBack(savedInstanceState)
        EventBus.getDefault().register(this)
        setupStateSwitch()
        initPlayerListeners()
        setupRefreshAndList()
        binding!!.run {
            includedLiveHallComment.expand.isSelected = true
            includedLiveHallComment.expandText.setText(R.string.g5)
        }
        loadDetail()
    }

    /**
     * Calls the PostToolCallback interface's own implementation of doOpenPid.
     */
    override fun doOpenPid() {
        super<NewPostMoreToolFragment.PostToolCallback>.doOpenPid()
    }

    /**
     * The more-tool dialog and both like buttons all reach toggleFavorite through this method.
     */
    override fun doCollect(isfavorite: Boolean, refreshFavorite: (Boolean) -> Unit) {
        toggleFavorite(isfavorite, refreshFavorite)
    }

    /**
     * Calls the PostToolCallback interface's own implementation of delete.
     */
    override fun delete() {
        super<NewPostMoreToolFragment.PostToolCallback>.delete()
    }

    /**
     * Returns without calling back when no detail is loaded. If isfavorite is true, the favorite
     * is cancelled: success reports false, clears the model flag and shows a toast. Failure
     * reports true, which restores the icon, and shows the server's desc, or a fallback string
     * when desc is empty. Adding a favorite mirrors this with the values swapped.
     */
    private fun toggleFavorite(isfavorite: Boolean, onFavorite: (Boolean) -> Unit) {
        newsDetail ?: return
        if (isfavorite) {
            commonController.cancelFavorite(contId) {
                if (ValueChecks.isSuccessCode(it)) {
                    onFavorite(false)
                    newsDetail?.favorite = false
                    ToastUtils.showToastRes(R.string.Wb)
                } else {
                    onFavorite(true)
                    if (!TextUtils.isEmpty(it.desc)) {
                        ToastUtils.showToast(it.desc)
                    } else {
                        ToastUtils.showToastRes(R.string.Vb)
                    }
                }
            }
        } else {
            commonController.addFavorite(contId) {
                if (ValueChecks.isSuccessCode(it)) {
                    onFavorite(true)
                    newsDetail?.favorite = true
                    ToastUtils.showToastRes(R.string.s1)
                } else {
                    onFavorite(false)
                    if (!TextUtils.isEmpty(it.desc)) {
                        ToastUtils.showToast(it.desc)
                    } else {
                        ToastUtils.showToastRes(R.string.r1)
                    }
                }
            }
        }
    }

    /**
     * Reads the flag, moves the video, then inverts the flag and the label. For example, with the
     * flag true, a tap moves playback to the small top player and leaves the flag false; the next
     * tap moves it back.
     */
    fun onExpandToggle(view: View?) {
        val expanded = binding!!.run { includedLiveHallComment.expand.isSelected }
        if (expanded) {
            moveVideoToTopSmall()
        } else {
            moveVideoToNormal()
        }
        binding!!.run {
            includedLiveHallComment.expand.isSelected = !expanded
            includedLiveHallComment.expandText.setText(if (expanded) R.string.Z4 else R.string.g5)
        }
    }

    /**
     * Does nothing before the detail loads. The dialog is shown under PostMoreToolFragment's
     * simple class name as its tag, and this fragment is then set as its callback.
     */
    fun showMoreTool(v: View?) {
        if (newsDetail != null) {
            moreToolFragment = NewPostMoreToolFragment.newInstance(contId, newsDetail!!.favorite)
            moreToolFragment!!.show(
                childFragmentManager,
                PostMoreToolFragment::class.java.simpleName
            )
            moreToolFragment!!.setToolCallback(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the content id from the arguments that newInstance copied from the intent extras;
        // a missing value gives 0.
        contId = arguments?.getLong("key_cont_id") ?: 0
    }

    override fun onResume() {
        super.onResume()
        // Starts article tracking again each time the page resumes, once a detail is loaded;
        // onPause ends it.
        trackArticleView()
    }

    override fun onPause() {
        super.onPause()
        PageTracker.instance.endArticleDetailsPage()
    }

    /**
     * Runs the base handling, then applies the selected colour to the custom tab view.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        super.onTabSelected(tab)
        updateTabSelected(tab, true)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        super.onTabUnselected(tab)
        updateTabSelected(tab, false)
    }

    /**
     * Matches the register call in setupSwipeBack.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any draft stored under this article's contId when the fragment is destroyed.
        DraftStore.getDrafts().remove(contId)
    }

    override fun attachToSwipeBack(view: View?): View {
        // The binding is assigned before the swipe-back layout wraps the view (the binding's root is
        // the layout's own) and before setupSwipeBack and initView, which dereference it with binding!!.
        binding = LayoutFragmentVideoLiveBinding.bind(view!!)
        return super.attachToSwipeBack(view)
    }

    /**
     * Set from the arguments in onCreate. Detail loading, favorites, the more-tool dialog and the
     * draft cleanup all use it.
     */
    var contId: Long = 0

    /**
     * The error view is filled in only when o is a Throwable. The description string passed by
     * loadDetail only switches the state.
     */
    override fun switchState(state: Int, o: Any?) {
        super.switchState(state, o)
        binding!!.run {
            stateSwitchLayout.switchState(state)
            if (o is Throwable) {
                stateSwitchLayout.showErrorState(state, o)
            }
        }
    }

    /**
     * Builds a new adapter from newsDetail, so it needs a loaded detail. offscreenPageLimit is set
     * to the number of titles, which keeps both pages alive. The mediator makes one MenuHomeView
     * per tab: it reuses an existing custom view, sets the tab's title and position, marks only
     * position 0 selected, and gives every tab the unselected colour.
     */
    fun setupCommentTabs() {
        adapter = VideoLiveAdapter(newsDetail!!, childFragmentManager, lifecycle)
        binding!!.run {
            val commentLayout = includedLiveHallComment
            commentLayout.viewPager.adapter = adapter
            commentLayout.tabLayout.addOnTabSelectedListener(this@VideoLiveFragment)

            val titles = arrayListOf(getString(R.string.a5), getString(R.string.v1))
            commentLayout.viewPager.offscreenPageLimit = titles.size

            val tabLayout = commentLayout.tabLayout
            val viewPager = commentLayout.viewPager
            val strategy =
                TabLayoutMediator.TabConfigurationStrategy { tab: TabLayout.Tab, position: Int ->
                    var nodeView = tab.customView as MenuHomeView?
                    if (nodeView == null) {
                        nodeView = MenuHomeView(requireContext())
                    }
                    nodeView.nodeBody = NodeBody(null, 0, titles[position])
                    nodeView.javaPosition = position
                    nodeView.selected = position == 0
                    val titleView = nodeView.findViewById<TextView>(R.id.Nl)
                    titleView.setTextColor(
                        ResourcesCompat.getColor(
                            nodeView.resources,
                            R.color.y,
                            null
                        )
                    )
                    // A tap on the custom view selects its own tab in the TabLayout. onTabSelected
                    // then updates the tab's selected flag and colour.
                    nodeView.onCheckedMethod =
                        { view: MenuHomeView, javaPosition: Int, body: NodeBody? ->
                            commentLayout.tabLayout.selectTab(
                                commentLayout.tabLayout.getTabAt(javaPosition)
                            )
                        }
                    tab.customView = nodeView
                }
            tabMediator = TabLayoutMediator(tabLayout, viewPager, strategy)
            tabMediator!!.attach()
        }
    }

    /**
     * The forward click is tracked before the share info check, so it is recorded even when
     * nothing can be shared. Share info with supportCoverShare true uses NewsDetailsShareHelper;
     * all other share info uses a plain link share.
     */
    private fun showShareDialog(view: View) {
        QuickTrackingEventUtils.trackArticleClick(requireActivity(), newsDetail, "转发")
        val shareInfo = newsDetail?.shareInfo ?: return
        val listener = ForwardShareListener(requireActivity(), newsDetail)
        if (shareInfo.supportCoverShare == true) {
            shareHelper.share(
                newsDetail?.contId,
                shareInfo,
                childFragmentManager,
                listener
            )
        } else {
            LinkShareHelper()
                .share(shareInfo, childFragmentManager, listener)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(intent: Intent): VideoLiveFragment {
            // Copies the intent extras into the arguments, which is where onCreate reads
            // key_cont_id.
            return VideoLiveFragment().apply {
                arguments = intent.extras
            }
        }
    }
}
