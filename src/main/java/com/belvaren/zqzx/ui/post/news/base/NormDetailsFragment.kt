/*
 * Drives an article detail screen in which a nested scroll view hosts a RecyclerView, whose
 * subclass-built adapter holds the article page item and comment items, while a bottom bar
 * switches between the reading position and the comment area. setupSwipeBack creates the
 * controller and loads the detail, and bindNewsDetail then binds it and fetches the first comment
 * page unless front comments are closed. Fetched comments wait in `comment` until a sticky
 * web-load event sets commentInit and pushes them into the adapter. Scroll offsets are saved per
 * instance and in companion fields shared across instances, so a later instance opening the same
 * contId can restore them. Event-bus registration follows onResume/onPause, and the user-state and
 * audio listeners are removed in onDestroyView.
 */
package com.belvaren.zqzx.ui.post.news.base

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.BetterNestedScrollView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.FocusForbidLinearLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.AppActivityManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import cache.ContentCache
import app.util.ChannelUtil
import app.device.DisplayUtils
import event.RefreshCommentEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import payment.PayHelper
import app.constants.RouterUtils
import app.ext.showErrorState
import app.ui2.ThreadUtils
import app.throttle.Throttle
import app.lifecycle.ToastUtils
import app.analytics.PageTracker
import app.analytics.QuickTrackingEventUtils
import app.user.UserManager
import sk.VideoUtils
import app.ids.ActivityHashHolder
import cn.bratetia.android.logger.Logger
import cn.bratetia.http.exception.ApiException
import com.airbnb.lottie.LottieAnimationView
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.App
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseFragment
import com.belvaren.zqzx.bean.BaseInfo
import com.belvaren.zqzx.bean.ImageObject
import com.belvaren.zqzx.bean.ListContObject
import com.belvaren.zqzx.bean.VoiceInfo
import com.belvaren.zqzx.bean.reprot.ReportObject
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.CommentBody
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.body.NewsRelateBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.body.UserBody
import com.belvaren.zqzx.lib.audio.global.AudioGlobalManager
import com.belvaren.zqzx.lib.audio.global.listener.IAudioListener
import com.belvaren.zqzx.share.helper.LinkShareHelper
import com.belvaren.zqzx.share.helper.NewsDetailsShareHelper
import com.belvaren.zqzx.share.platform.ForwardShareListener
import com.belvaren.zqzx.ui.base.pay.dialog.ALiPayStateFragment
import com.belvaren.zqzx.ui.base.pay.dialog.WeChatPayStateFragment
import com.belvaren.zqzx.ui.base.pay.view.PaySelectViewFragment
import com.belvaren.zqzx.ui.base.praise.NewNewsPraiseView
import com.belvaren.zqzx.ui.dialog.post.NewPostMoreToolFragment
import com.belvaren.zqzx.ui.main.base.comment.controller.CommentController
import com.belvaren.zqzx.ui.main.base.comment.input.CommentInputFragment
import com.belvaren.zqzx.ui.main.common.CommonController
import com.belvaren.zqzx.ui.post.news.NormDetailsController
import com.belvaren.zqzx.ui.post.news.RecommendController
import com.belvaren.zqzx.ui.post.news.base.adapter.NormDetailsAdapter
import com.belvaren.zqzx.ui.post.news.base.data.NewsClickedBean
import com.belvaren.zqzx.ui.post.news.base.media.MediaSuspendView
import com.belvaren.zqzx.ui.post.preview.ImagePreviewActivity
import com.belvaren.zqzx.util.BundleUtils
import com.belvaren.zqzx.util.ValueChecks
import com.bribetec.stateswitchlayout.StateSwitchLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses supply NA through createAdapter and the controller through createController. Nearly
 * every view is dereferenced with !!, so initView must have bound them before setupSwipeBack or
 * any click or scroll callback runs.
 */
abstract class NormDetailsFragment<NA : NormDetailsAdapter> : BaseFragment(),
    NewPostMoreToolFragment.PostToolCallback,
    BetterNestedScrollView.OnScrollChangeListener,
    IAudioListener,
    UserManager.UserStateListener {

    /**
     * Binds each view field by id from the inflated layout and wires the bottom-bar clicks. Each
     * handler runs its action first and then reports the click to the CDP auto-track helper.
     */
    override fun initView(bindSource: View) {
        headerContainer = bindSource.findViewById(R.id.Vd)
        titleView = bindSource.findViewById(R.id.mp)
        headerIcon = bindSource.findViewById(R.id.ta)
        shareImage = bindSource.findViewById(R.id.wa)
        subTitle = bindSource.findViewById(R.id.j5)
        immersionView = bindSource.findViewById(R.id.l4)
        topBar = bindSource.findViewById(R.id.rm)

        // 初始化其他视图
        contentContainer = bindSource.findViewById(R.id.D0)
        switchTarget = bindSource.findViewById(R.id.sm)
        commentSwitch = bindSource.findViewById(R.id.Og)
        commentSwitchIcon = bindSource.findViewById(R.id.Zg)
        commentCountView = bindSource.findViewById(R.id.ah)
        switchArea = bindSource.findViewById(R.id.Yg)
        praiseView = bindSource.findViewById(R.id.Sg)
        actionIcon = bindSource.findViewById(R.id.Wg)
        shareLayout = bindSource.findViewById(R.id.Vg)
        audioIcon = bindSource.findViewById(R.id.x6)
        footerContainer = bindSource.findViewById(R.id.y3)
        scrollView = bindSource.findViewById(R.id.Kf)
        mediaSuspendView = bindSource.findViewById(R.id.Ue)
        bottomContainer = bindSource.findViewById(R.id.ub)
        errorText = bindSource.findViewById(R.id.Xe)
        errorText = bindSource.findViewById(R.id.Xe)
        audioView = bindSource.findViewById(R.id.wm)
        lottieView = bindSource.findViewById(R.id.nm)
        audioCover = bindSource.findViewById(R.id.xm)
        audioButton = bindSource.findViewById(R.id.vm)
        moreView = bindSource.findViewById(R.id.Pg)
        recyclerView = bindSource.findViewById(R.id.Hi)
        refreshLayout = bindSource.findViewById(R.id.Ni)
        stateLayout = bindSource.findViewById(R.id.Qk)
        commentEntry = bindSource.findViewById(R.id.xc)
        closedCommentEntry = bindSource.findViewById(R.id.md)

        shareButton = bindSource.findViewById(R.id.Xg)
        moreAltView = bindSource.findViewById(R.id.I9)

        // 设置监听器
        audioButton!!.setOnClickListener {
            onBackClick(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }

        audioView!!.setOnClickListener {
            onAudioClick(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }

        switchArea!!.setOnClickListener {
            onSwitchClick(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }

        commentSwitch!!.setOnClickListener {
            onCommentClick(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }

        shareLayout!!.setOnClickListener {
            onShareClick(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }

        moreView!!.setOnClickListener {
            onMoreClick(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        // These two use safe calls, so a layout without these ids skips the listeners, while the
        // `!!` calls above throw if their view is missing.
        shareButton?.setOnClickListener {
            onShareClick(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        moreAltView?.setOnClickListener {
            onMoreClick(it)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.V1
    }

    /**
     * Sets dark status-bar text and uses immersionView as the status-bar spacer; it is called last
     * in setupSwipeBack.
     */
    override fun lazyLoad() {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarView(immersionView).init()
    }

    /**
     * Records only while the state layout shows content and a body is bound. It writes scrollY
     * into the instance field and into the companion lastScrollY, together with lastContId, so any
     * later instance showing the same contId can restore it. It is called before jumping to
     * comments in onSwitchClick and again from onDestroyView.
     */
    fun saveLastPosition() {
        if (stateLayout!!.isShowingContent()) {
            newsDetailBody?.also {
                lastContId = it.contId
                mLastNormDetailsFirstVisibleItemPxY = scrollView!!.scrollY
                Logger.log("saveLastPosition ,mLastNormDetailsFirstVisibleItemPxY:$mLastNormDetailsFirstVisibleItemPxY")
                lastScrollY = mLastNormDetailsFirstVisibleItemPxY
            }
        }
    }

    /**
     * The order matters: the controller must exist before loadNewsDetail, and setupStateSwitch's
     * retry listeners also reach the controller. setupRecyclerView must create layoutManager
     * before any bind or scroll callback uses it.
     */
    override fun setupSwipeBack(savedInstanceState: Bundle?) {
        // 初始化控制器
        controller = createController()
        setupStateSwitch()
        setupRefresh()
        setupRecyclerView()

        // 布局变化后调整媒体悬浮窗位置
        scrollView!!.viewTreeObserver.addOnGlobalLayoutListener {
            onDataChanged()
        }

        // 设置媒体悬浮窗
        mediaSuspendView!!.setTinyViewCallback(object : MediaSuspendView.TinyViewCallback {
            override fun onShow() {
                switchTarget!!.visibility = View.INVISIBLE
            }

            override fun onHide() {
                switchTarget!!.visibility = View.VISIBLE
            }
        })

        // 加载数据
        loadNewsDetail()

        // 懒加载
        lazyLoad()
    }

    /**
     * On success the body is bound, and on failure the status and exception go to switchState. The
     * same call serves as the retry action for the error and server-message views.
     */
    private fun loadNewsDetail() {
        controller.loadDetailsWithState(
            { newsDetailBody -> onNewsDetailLoaded(newsDetailBody) },
            { status: Int, msg: Exception? -> onNewsDetailError(status, msg) }
        )
    }

    /**
     * When closeFrontComment is true no comments are requested, so `comment` stays null and
     * load-more stays disabled, as set up in setupRefresh.
     */
    private fun onNewsDetailLoaded(body: NewsDetailBody) {
        bindNewsDetail(body)

        // 加载评论
        if (!body.closeFrontComment) {
            loadComments()
        }
    }

    private fun onNewsDetailError(status: Int, msg: Exception?) {
        switchState(status, msg)
    }

    /**
     * Both outcomes call finishRefreshLoadMore with true, whose first argument picks
     * finishRefresh, the first-page path, rather than finishLoadMore. They also enable load-more
     * exactly when the controller reports another page.
     */
    private fun loadComments() {
        commentController.loadFirstPage(
            newsId,
            onSuccess = { postList: PageBody<CommentBody>? -> onCommentsLoaded(postList) },
            onError = { error: ApiException? -> onCommentsError(error) }
        )
    }

    /**
     * The page is always stored, but it reaches the adapter here only once commentInit is true;
     * before that, setRecommendOrCommentData pushes it. With toComment set and a null or empty
     * list, the simulated commentSwitch click opens the comment input box instead of scrolling to
     * an empty list.
     */
    private fun onCommentsLoaded(comment: PageBody<CommentBody>?) {
        this.comment = comment

        if (commentInit) {
            adapter?.setComments(comment?.list, comment?.hasNext ?: false)

            if (toComment && comment?.list.isNullOrEmpty()) {
                commentSwitch?.performClick()
            }
        }

        finishRefreshLoadMore(true, commentController.hasNext())
    }

    /**
     * The error itself is ignored; only the refresh animation is ended and load-more is
     * re-evaluated.
     */
    private fun onCommentsError(error: ApiException?) {
        finishRefreshLoadMore(true, commentController.hasNext())
    }

    /**
     * Requests the next comment page for newsId. Results are appended through addComments, and the
     * load-more footer is closed either way.
     */
    private fun loadRecommend() {
        commentController.loadNextPage(
            newsId,
            { postList: PageBody<CommentBody>? -> onRecommendLoaded(postList) },
            { error: ApiException? -> onRecommendError(error) }
        )
    }

    private fun onRecommendLoaded(postList: PageBody<CommentBody>?) {
        adapter?.addComments(postList?.list, true)

        finishRefreshLoadMore(false, commentController.hasNext())
    }

    /**
     * Passing the error makes finishLoadMore(false) show a failed load, while the footer stays
     * enabled if the controller still reports a next page.
     */
    private fun onRecommendError(error: ApiException?) {
        finishRefreshLoadMore(false, commentController.hasNext(), error)
    }

    /**
     * Can run again, for example after a retry. It replaces the stored body and restamps
     * bindMillis, which handleWebLoadFinishEvent prints as elapsed time, but it creates the
     * adapter only on the first successful call.
     */
    fun bindNewsDetail(body: NewsDetailBody) {
        this.newsDetailBody = body
        // 记录绑定时间
        bindMillis = System.currentTimeMillis()

        // 统计文章浏览
        trackArticleView()

        // 绑定用户信息
        bindUserInfo(body.userInfo)

        // The tag under R.id.J2 holds the Boolean state that onSwitchClick reads with `as
        // Boolean`. false means the content view, and it must be set before any switch click, or
        // the cast of a missing tag throws.
        switchArea!!.setTag(R.id.J2, false)
        ValueChecks.hasInteraction(body.interactionNum)
        // praiseType is forced to 1 on the shared body before it is handed to praiseView.
        body.praiseType = 1
        praiseView!!.body = body
        praiseView?.onPraiseStart = {
            QuickTrackingEventUtils.trackArticleClick(requireActivity(), newsDetailBody, "点赞")
        }

        // A success value of true is tracked as a like and false as an unlike, both under the same
        // like action name.
        praiseView?.onPraiseSuccess = { success: Boolean, likeCount: String ->
            val content = if (success) "点赞" else "取消点赞"
            QuickTrackingEventUtils.trackShareResult(requireActivity(), newsDetailBody, "点赞", content)
        }
        // The scroll listener is attached on bind, not during setup, so onScrollChange and the
        // floating media view get scroll updates only after the first body has been bound.
        scrollView!!.setOnScrollChangeListener(this)
        mediaSuspendView!!.setScrollView(scrollView)

        // 设置音频
        setupAudio(body)

        // 设置Adapter
        if (adapter == null) {
            val newAdapter = createAdapter(body)
            adapter = newAdapter
            newAdapter?.fragmentManager = childFragmentManager
            recyclerView!!.adapter = adapter
        }

        // 设置评论入口可见性
        closedCommentEntry?.visibility = if (body.closeFrontComment) View.VISIBLE else View.GONE
        commentEntry?.visibility = if (!body.closeFrontComment) View.VISIBLE else View.GONE

        // 更新评论数量
        commentCountView!!.text = adapter?.let { it.getContentItemCount() - 2 }.toString()
        commentCountView!!.visibility =
            if ((adapter?.let { it.getContentItemCount() - 2 } ?: 0) <= 0) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Called at most once per successful creation, on the first bind; returning null leaves the
     * list empty until a later bind.
     */
    abstract fun createAdapter(newsDetailBody: NewsDetailBody): NA?

    abstract fun createController(): NormDetailsController

    private fun bindUserInfo(userInfo: UserBody?) {
    }

    /**
     * Change animations are off so notifying items does not cross-fade them. Nested scrolling is
     * off so the outer BetterNestedScrollView does all scrolling. That is why positions elsewhere
     * come from item view tops plus scrollView.scrollY.
     */
    open fun setupRecyclerView() {
        // 设置布局管理器
        layoutManager = FocusForbidLinearLayoutManager(context)
        recyclerView!!.layoutManager = layoutManager

        // 禁用动画
        val itemAnimator = DefaultItemAnimator()
        itemAnimator.changeDuration = 0
        itemAnimator.supportsChangeAnimations = false
        recyclerView!!.itemAnimator = itemAnimator

        // 禁用嵌套滚动
        recyclerView!!.isNestedScrollingEnabled = false
    }

    /**
     * Both the error view and the server-message view retry the full detail load, not just the
     * comments.
     */
    open fun setupStateSwitch() {
        stateLayout!!.setErrorClickListener(View.OnClickListener { v ->
            loadNewsDetail()

            CdpAutoTrackHelper.trackViewOnClick(v)
        })

        stateLayout!!.setSvrMsgClickListener(View.OnClickListener { v ->
            loadNewsDetail()

            CdpAutoTrackHelper.trackViewOnClick(v)
        })
    }

    /**
     * A null voiceInfo counts as no voice. The listener is registered only when voice exists, but
     * onDestroyView unregisters it unconditionally. If the global player is already playing this
     * contId, the animation is shown at once.
     */
    private fun setupAudio(body: NewsDetailBody) {
        val hasVoice = body.voiceInfo?.hasVoice == true
        audioView!!.visibility = if (hasVoice) View.VISIBLE else View.GONE

        if (hasVoice) {
            if (AudioGlobalManager.instance().isPlaying(newsId.toString())) {
                showAudioAnimation()
            }
            AudioGlobalManager.instance().registerAudioListener(this)
        }
    }

    /**
     * Pull-to-refresh is a no-op and is disabled below. Load-more starts disabled and is enabled
     * later from hasNext by finishRefreshLoadMore or finishScrollRefresh. When offline, load-more
     * is finished as failed with a toast and no request is made.
     */
    open fun setupRefresh() {
        refreshLayout!!.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {}

            override fun onLoadMore(refreshlayout: RefreshLayout) {
                if (App.isNetConnected()) {
                    loadRecommend()
                } else {
                    refreshlayout.finishLoadMore(false)
                    ToastUtils.showRes(R.string.u6)
                }
            }
        })

        refreshLayout?.apply {
            setHeaderHeight(50f)
            setFooterHeight(50f)
            setEnableOverScrollDrag(true)
            setReboundInterpolator(DecelerateInterpolator())
            setEnableRefresh(false)
            setEnableLoadMore(false)
            setNestedScrollingEnabled(true)
        }
    }

    fun onBackClick(view: View?) {
        activity?.onBackPressed()
    }

    /**
     * Throttled per view. The VoiceInfo uses newsId as a string contId and carries a CardBody with
     * the same id and forwardType 4; a missing voiceInfo just leaves imgSrc null.
     */
    private fun onAudioClick(view: View?) {
        // 播放或者停止
        if (Throttle.isThrottled(view)) {
            return
        }

        val body = newsDetailBody ?: return
        val voiceBody = body.voiceInfo

        AudioGlobalManager.instance().clickAudioStart(activity, VoiceInfo().apply {
            imgSrc = voiceBody?.imgSrc
            contId = newsId.toString()
            title = newsDetailBody?.name
            cardBody = CardBody().apply {
                contId = newsId
                forwardType = 4
            }
        })
    }

    private fun onCommentClick(view: View?) {
        // Throttled by the view id, unlike the other handlers, which are keyed by the view object.
        if (Throttle.isThrottled(view?.id)) {
            return
        }

        openCommentInput()
    }

    /**
     * The sheet opens with the body's current favorite flag. The callback is set after show, and
     * it routes collect, delete and related actions back into this fragment.
     */
    private fun onMoreClick(view: View?) {
        // 更多操作
        if (Throttle.isThrottled(view)) {
            return
        }

        val body = newsDetailBody ?: return
        moreToolFragment = NewPostMoreToolFragment.newInstance(newsId, body.favorite)
        moreToolFragment?.show(childFragmentManager, NewPostMoreToolFragment::class.java.simpleName)
        moreToolFragment!!.setCallback(this@NormDetailsFragment)
    }

    /**
     * The click is tracked before shareInfo is checked, so a tap counts even when nothing is
     * shared. supportCoverShare true uses NewsDetailsShareHelper with contId; false or null uses a
     * fresh LinkShareHelper.
     */
    private fun onShareClick(view: View?) {
        // 分享文章
        if (Throttle.isThrottled(view)) {
            return
        }

        // 统计分享点击
        QuickTrackingEventUtils.trackArticleClick(requireActivity(), newsDetailBody, "转发")

        val shareInfo = newsDetailBody?.shareInfo ?: return

        // 执行分享
        val listener = ForwardShareListener(requireActivity(), newsDetailBody)

        if (shareInfo.supportCoverShare == true) {
            val coverShareInfo = newsDetailBody?.shareInfo ?: return
            shareHelper.share(newsDetailBody?.contId, coverShareInfo, childFragmentManager, listener)
        } else {
            val linkShareHelper: LinkShareHelper =
                LinkShareHelper()
            linkShareHelper.share(shareInfo, this.childFragmentManager, listener)
        }
    }

    /**
     * isSuccess selects which animation to end: true ends the refresh, and false ends load-more,
     * marked successful only when e is null. Load-more is then enabled exactly when hasNext is
     * true.
     */
    private fun finishRefreshLoadMore(
        isSuccess: Boolean, hasNext: Boolean,
        e: Throwable? = null,
    ) {
        if (isSuccess) refreshLayout!!.finishRefresh()
        else refreshLayout!!.finishLoadMore(e == null)

        refreshLayout!!.setEnableLoadMore(hasNext)
    }

    /**
     * 更新图片位置
     *
     * @param imageList    图片列表
     * @param newsClicked  点击的图片信息
     */
    private fun updateImagePositions(imageList: ArrayList<ImageObject>?, newsClicked: NewsClickedBean) {
        // Ids are compared as strings against imageId.toString(). Each non-matching image gets
        // originW 0, and the match gets the clicked rectangle. Its Y is switchTarget height plus
        // the page item's top plus pos_y, minus scrollY; for example 120 + 0 + 400 - 300 = 220. If
        // the page item is not laid out, originY is left as it was.
        imageList?.forEach { image ->
            if (!TextUtils.equals(image.id, newsClicked.imageId.toString())) {
                image.originW = 0
            } else {
                image.originW = newsClicked.pos_w
                image.originH = newsClicked.pos_h
                image.originX = newsClicked.pos_x

                // 计算Y坐标
                layoutManager!!.findViewByPosition(adapter!!.pageType)?.let { webView ->
                    val itemViewTop = switchTarget!!.height + webView.top + newsClicked.pos_y
                    image.originY = itemViewTop - scrollView!!.scrollY
                }
            }
        }
    }

    /**
     * 更新评论入口状态
     *
     * @param isCommentSelected 是否选中评论
     */
    private fun updateCommentEntry(isCommentSelected: Boolean) {
        // The count is hidden while the comment state is selected, as well as when it is 0 or
        // less.
        commentCountView!!.text = adapter?.let { it.getContentItemCount() - 2 }.toString()
        commentCountView!!.visibility =
            if (isCommentSelected || (adapter?.let { it.getContentItemCount() - 2 } ?: 0) <= 0)
                View.INVISIBLE
            else
                View.VISIBLE

        val iconResId = if (isCommentSelected) R.drawable.P5 else R.drawable.k6
        commentSwitchIcon!!.setImageResource(iconResId)

        // This stored state decides which branch the next onSwitchClick takes.
        switchArea!!.setTag(R.id.J2, isCommentSelected)
    }

    // 数据变化后调整布局
    fun onDataChanged() {
        // Posting defers the margin update until after the current layout pass, when child tops
        // are final.
        recyclerView!!.post(Runnable { adjustMediaTopMargin() })
    }

    /**
     * adapter.pageType is used as the adapter position of the page item. If that item is not
     * currently laid out, findViewByPosition returns null and the margin is left unchanged.
     */
    private fun adjustMediaTopMargin() {
        // 设置WebView顶部间距
        if (adapter == null) {
            return
        }

        // 获取WebView在RecyclerView中的位置信息
        layoutManager!!.findViewByPosition(adapter!!.pageType)?.let { webView ->
            val webTop = webView.top
            mediaSuspendView!!.setWebTopMargin(webTop)
        }
    }

    // 恢复刷新状态
    private fun finishScrollRefresh() {
        // Restores load-more from the controller's hasNext and re-enables auto load-more after a
        // programmatic jump.
        refreshLayout!!.setEnableLoadMore(commentController.hasNext())
        refreshLayout!!.setEnableAutoLoadMore(true)
    }

    /**
     * 恢复滚动位置
     */
    private fun restoreScrollPosition() {
        // With toComment set, it waits 300 ms and then simulates a switch click to jump to
        // comments. Otherwise scrollToSavedPosition(true) scrolls by itself and returns true only
        // when the bound contId equals lastContId. The check that follows then scrolls directly to
        // lastScrollY when that value is positive.
        if (toComment) {
            // 跳转到评论区
            recyclerView!!.postDelayed({
                clickCommentSwitch()
            }, 300)
        } else {
            // 如果是同一条新闻且有保存的Y坐标，恢复滚动
            if (scrollToSavedPosition(true) && newsId == lastContId && lastScrollY > 0) {
                scrollView!!.scrollTo(0, lastScrollY)
            }
        }
    }

    /**
     * 模拟点击评论切换
     *
     * <p>将视图标签设为false后触发点击事件，滚动到评论区。</p>
     */
    private fun clickCommentSwitch() {
        // 设置初始状态为非评论视图
        switchArea!!.setTag(R.id.J2, false)

        // 触发点击事件
        switchArea!!.performClick()
    }

    /**
     * Returns without a body, since the tag is first set in bindNewsDetail. When the tag is false,
     * it saves the position and jumps to the item at position adapter.count. When true,
     * scrollToSavedPosition(false) returns to the instance's saved offset.
     */
    private fun onSwitchClick(view: View) {
        if (newsDetailBody == null) return

        // 切换评论/正文视图
        val isCommentSelected = view.getTag(R.id.J2) as Boolean
        Logger.log("postSwitchClick ,showComment:$isCommentSelected")
        if (!isCommentSelected) {
            // 保存当前位置
            saveLastPosition()
            // 滚动到评论区域
            scrollToItem(adapter!!.count)
        } else {
            // 恢复到之前保存的位置
            if (!scrollToSavedPosition(false)) {
                scrollToItem(1)
                updateCommentEntry(true)
            }
        }
    }

    /**
     * 滚动到指定条目位置
     *
     * @param position 目标条目位置
     */
    fun scrollToItem(position: Int) {
        layoutManager!!.findViewByPosition(position)?.let { webView ->
            // 暂时禁用上拉加载
            refreshLayout!!.setEnableLoadMore(false)
            refreshLayout!!.setEnableAutoLoadMore(false)

            // 滚动到指定位置
            scrollView!!.scrollTo(0, webView.top)

            // 100ms后恢复刷新状态
            scrollView!!.postDelayed({
                finishScrollRefresh()
            }, 100)
        }
    }

    /**
     * 滚动到指定位置
     *
     * @param offset 目标滚动位置偏移量,-1表示滚动到 webview 条目
     */
    fun scrollToOffset(offset: Int) {
        if (offset == -1) {
            scrollToItem(adapter!!.pageType)
            return
        }

        // 滚动到目标位置，不超过可滚动范围
        scrollView!!.scrollTo(0, offset.coerceAtMost(scrollView!!.computeVerticalScrollRange() - scrollView!!.computeVerticalScrollExtent()))

        // 暂时禁用上拉加载
        refreshLayout!!.setEnableLoadMore(false)
        refreshLayout!!.setEnableAutoLoadMore(false)

        scrollView!!.postDelayed({
            // 恢复上拉加载功能
            refreshLayout!!.setEnableLoadMore(commentController.hasNext())
            // 恢复自动加载功能
            refreshLayout!!.setEnableAutoLoadMore(true)
        }, 100)
    }

    /**
     * 滚动到保存的位置
     *
     * @param isScrollIf 为true时只在同一条新闻时使用静态保存的位置
     * @return true：已执行滚动；false：未处理
     */
    fun scrollToSavedPosition(isScrollIf: Boolean): Boolean {
        if (isScrollIf) {
            val newsDetailBody = newsDetailBody ?: return false

            // 检查是否是同一条新闻
            if (newsDetailBody.contId != lastContId) {
                return false
            }
        }

        // 根据参数选择要跳转的位置
        val targetPosition = if (isScrollIf) {
            lastScrollY
        } else {
            mLastNormDetailsFirstVisibleItemPxY
        }

        // 滚动到指定位置
        scrollToOffset(targetPosition)
        return true
    }

    // 显示推荐新闻或评论
    private fun showRecommendAfterLayout() {
        setRecommendOrCommentData()

        // 标记评论已初始化
        commentInit = true

        // 恢复滚动位置
        scrollView!!.post {
            restoreScrollPosition()
        }
    }

    /**
     * 设置推荐新闻或评论数据
     */
    fun setRecommendOrCommentData() {
        Logger.log("setRecommendOrCommentData")
        val comment = comment
        if (!commentInit && comment != null) {
            // 更新Adapter数据
            adapter?.setComments(comment.list, comment.hasNext)

            // 处理跳转到评论的情况
            if (toComment && comment.list.isNullOrEmpty()) {
                commentSwitch?.performClick()
            }
        }
    }

    /**
     * Reloads the first comment page whenever the content state is showing; it is triggered by
     * RefreshCommentEvent.
     */
    fun refreshCommentsIfEmpty() {
        stateLayout?.let {
            if (it.isShowingContent()) {
                loadComments()
            }
        }
    }

    override fun delete() {
        super.delete()
    }

    override fun doOpenPid() {
        super.doOpenPid()
    }

    /**
     * Collect callback from the more-actions sheet; it forwards the sheet's current state and its
     * refresh callback.
     */
    override fun doCollect(isFavorite: Boolean, refreshFavorite: (Boolean) -> Unit) {
        changeCollectState(isFavorite, refreshFavorite)
    }

    /**
     * refreshFavorite receives the resulting state. A successful cancel gives false, and a failed
     * cancel gives true because the item stays favorited; adding is the reverse. Failures show the
     * server's desc, or a fallback string when desc is empty. The return after the cancel path
     * stops it from falling into add.
     */
    private fun changeCollectState(isFavorite: Boolean, refreshFavorite: (Boolean) -> Unit) {
        if (newsDetailBody == null) {
            return
        }
        if (isFavorite) {
            // 取消收藏
            commonController.cancelFavorite(newsId) { info: BaseInfo ->
                if (ValueChecks.isSuccessCode(info)) {
                    refreshFavorite(false)
                    newsDetailBody?.favorite = false
                    ToastUtils.showRes(R.string.Wb)
                } else {
                    refreshFavorite(true)
                    if (!TextUtils.isEmpty(info.desc)) {
                        ToastUtils.showText(info.desc)
                    } else {
                        ToastUtils.showRes(R.string.Vb)
                    }
                }
            }
            return
        }
        // 添加收藏
        commonController.addFavorite(newsId) { info: BaseInfo ->
            if (ValueChecks.isSuccessCode(info)) {
                refreshFavorite(true)
                newsDetailBody!!.favorite = true
                ToastUtils.showRes(R.string.s1)
            } else {
                refreshFavorite(false)
                if (!TextUtils.isEmpty(info.desc)) {
                    ToastUtils.showText(info.desc)
                } else {
                    ToastUtils.showRes(R.string.r1)
                }
            }
        }
    }

    /**
     * Opens the input for the bound contId. A published comment goes through onCommentPublished,
     * and publish errors are ignored.
     */
    private fun openCommentInput() {
        if (newsDetailBody == null) {
            return
        }
        val inputFragment = CommentInputFragment.newInstance(true)
        inputFragment.setData(newsDetailBody!!.contId)
        inputFragment.setCallbacks({ body: CommentBody -> onCommentPublished(body) }, { _: Throwable? -> })
        inputFragment.showComment(childFragmentManager)
    }

    /**
     * The new comment is inserted at index 0 of the comments, and the view jumps to the comment
     * item so the user sees it.
     */
    private fun onCommentPublished(body: CommentBody) {
        adapter!!.addComment(body, 0)
        scrollToItem(adapter!!.count)
    }

    override fun onScrollChange(
        v: BetterNestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        // Comment mode turns on once the comment item's top rises above the window's bottom edge,
        // v.height + v.scrollY. For example, 2400 - (1800 + 700) = -100 < 0 selects it.
        // commentOffset is computed from item 0's bottom minus 50 dp and is recomputed while it is
        // still 0.
        if (layoutManager != null) {
            layoutManager!!.findViewByPosition(adapter!!.count)?.let { commentView ->
                updateCommentEntry(commentView.top - (v.height + v.scrollY) < 0)
            }

            if (commentOffset == 0) {
                commentOffset = layoutManager!!.findViewByPosition(0)?.let { entry ->
                    entry.bottom - DisplayUtils.dpToPx(50.0f, requireContext())
                } ?: 0
            }
        }

        mediaSuspendView!!.onScrollChanged(scrollY)
    }

    /**
     * Paired with unregisterStateListener in onDestroyView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        UserManager.registerStateListener(this)
    }

    /**
     * When isPause is false, the animation is hidden. When it is true, the animation is shown only
     * if the global player's current content is this contId.
     */
    override fun onAudioStateChange(info: VoiceInfo?, isPause: Boolean) {
        if (!isPause) {
            hideAudioAnimation()
            return
        }

        if (!AudioGlobalManager.instance().isCurCont(newsId.toString())) {
            hideAudioAnimation()
            return
        }

        showAudioAnimation()
    }

    /**
     * The Lottie animation and the static audio button are shown one at a time; the checks avoid
     * restarting an animation that is already running.
     */
    fun showAudioAnimation() {
        if (lottieView?.visibility != View.VISIBLE) {
            lottieView?.visibility = View.VISIBLE
        }
        if (lottieView?.isAnimating == false) {
            lottieView?.playAnimation()
        }
        audioView?.visibility = View.GONE
    }

    fun hideAudioAnimation() {
        if (lottieView?.isAnimating == true) {
            lottieView?.pauseAnimation()
        }
        audioView?.visibility = View.VISIBLE
        if (lottieView?.visibility == View.GONE) {
            return
        }
        lottieView?.visibility = View.GONE
    }

    /**
     * Arguments are read before super.onCreate so the fields are set for whatever the base class
     * does. Missing arguments fall back to false, 0L for newsId and null for strings.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        creationTime = System.currentTimeMillis()

        onlyComment = arguments?.getBoolean("key_only_comment") ?: false
        toComment = arguments?.getBoolean("key_to_comment") ?: false
        newsId = arguments?.getLong("key_cont_id") ?: 0L
        offline = arguments?.getBoolean("key_offline") ?: false
        setOfflineFilePath(arguments?.getString("key_offline_file_path"))
        forwardType = arguments?.getString("key_forward_type")
        reportObject =
            BundleUtils.getParcelableCompat(arguments, "key_report_object", ReportObject::class.java)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops this article's entry from the shared content cache once the fragment is destroyed.
        ContentCache.getCache().remove(newsId)
    }

    /**
     * Saves the scroll position while scrollView is still referenced. It also detaches the WeChat
     * API if one was set and removes the audio listener even if it was never registered.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        adapter?.detachWebView()
        UserManager.unregisterStateListener(this)
        saveLastPosition()
        if (wxApi != null) {
            wxApi!!.unregisterApp()
            wxApi!!.detach()
        }
        AudioGlobalManager.instance().unregisterAudioListener(this)
    }

    override fun onStop() {
        super.onStop()
        val currentActivity = AppActivityManager.getCurrentActivity()
        // Resets the audio view on the current activity except when that activity is the image
        // preview.
        if (currentActivity != null && currentActivity !is ImagePreviewActivity) {
            VideoUtils.resetAudioView(AppActivityManager.getCurrentActivity())
        }
    }

    override fun onResume() {
        super.onResume()
        // Registering here delivers any pending sticky web-load event. trackArticleView runs on
        // every resume, so a page returned to is tracked again; the first bind also tracks it.
        EventBus.getDefault().register(this)
        trackArticleView()
    }

    /**
     * 统计文章浏览
     *
     * <p>记录文章的阅读数据，包括文章ID、类型、作者、发布时间等信息。</p>
     */
    private fun trackArticleView() {
        // 检查新闻内容是否为空
        val newsDetailBody = newsDetailBody ?: return

        // 统计文章浏览数据
        PageTracker.instance.startArticleDetailsPage(
            // 上下文
            context,

            // 文章标题
            newsDetailBody.name,

            // 文章类型
            newsDetailBody.trackArticleType,

            // 作者名称
            newsDetailBody.author ?: "",

            // 文章ID
            newsDetailBody.contId.toString(),

            // 文章原创属性
            newsDetailBody.trackOriginality,

            // 页面标题
            "稿件详情\u2eda",

            // 页面标识
            "article_details_pg",

            // 发布时间
            newsDetailBody.trackPublishTime,

            // 扩展字段，留空
            ""
        )
    }

    /**
     * Ends the page tracking started in trackArticleView and stops event delivery while the page
     * is paused.
     */
    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
        PageTracker.instance.endArticleDetailsPage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshCommentEvent(comment: RefreshCommentEvent) {
        refreshCommentsIfEmpty()
    }

    fun setWxApi(wxApi: IWXAPI?) {
        this.wxApi = wxApi
    }

    fun getWxApi(): IWXAPI? {
        return wxApi
    }

    fun getUnzipPathDefault(): String {
        return "0"
    }

    /**
     * In preview channel builds, it throws unless the arguments hold exactly 9 entries. The object
     * is filled from fields set in onCreate.
     */
    fun buildListContObject(): ListContObject {
        if (ChannelUtil.isPreview()) {
            val arguments = arguments
            if (arguments != null && arguments.size() != 9) {
                throw RuntimeException("arg need add to VoiceInfo")
            }
        }
        val listContObject = ListContObject()

        listContObject.apply {
            contId = newsId.toString()
            forwardType = this@NormDetailsFragment.forwardType
            referer = this@NormDetailsFragment.reportObject?.referer
            toComment = this@NormDetailsFragment.toComment
            offline = this@NormDetailsFragment.offline
            unzipPath = getOfflineFilePath()
        }

        return listContObject
    }

    open fun getOfflineFilePath(): String? {
        return offlineFilePath
    }

    open fun setOfflineFilePath(offlineFilePath: String?) {
        this.offlineFilePath = offlineFilePath
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 with a true RESULT extra sets hasResult; nothing here clears it.
        if (requestCode == 1) {
            if (data?.getBooleanExtra("RESULT", false) == true) hasResult = true
        }
    }

    /**
     * Gives the audio manager the on-screen rectangle of the audio button, in global coordinates.
     */
    override fun getAudioPosition(): Rect {
        val rect = Rect()
        audioView!!.getGlobalVisibleRect(rect)
        return rect
    }

    override fun getContId(): String {
        return newsId.toString()
    }

    /**
     * Switches the layout state, and when data is a Throwable it also shows the matching error UI
     * through the showErrorState extension.
     */
    override fun switchState(state: Int, data: Any?) {
        stateLayout!!.switchState(state)
        if (data is Throwable) {
            stateLayout?.showErrorState(state, data)
        }
    }

    /**
     * After login, if the adapter exists, it reloads the details and refreshes only the adapter
     * header rather than re-running bindNewsDetail.
     */
    override fun userStateChange(isLogin: Boolean) {
        if (isLogin && adapter != null) {
            controller.loadDetails { body: NewsDetailBody -> updateNewsDetail(body) }
        }
    }

    fun updateNewsDetail(newsDetailBody: NewsDetailBody) {
        adapter?.updateHeader(newsDetailBody)
    }

    /**
     * Uses the default thread mode, so it runs on the posting thread. For type 3, the loop keeps
     * the last matching index, so with duplicate ids the last one wins and no match gives 0. It
     * then fills in origin rectangles and opens the preview for a non-empty list.
     */
    @Subscribe
    fun handleNewsClickedBean(newsClicked: NewsClickedBean) {
        Logger.log("handleNewsClickedBean ,$newsClicked")

        if (newsClicked.type == 3) {
            val imageList = newsDetailBody?.textInfo?.images

            if (imageList != null) {
                var position = 0
                for (i in imageList.indices) {
                    if (TextUtils.equals(imageList[i].id, newsClicked.imageId.toString())) {
                        position = i
                    }
                }

                updateImagePositions(imageList, newsClicked)
                if (imageList.isNotEmpty()) RouterUtils.openImagePreview(activity, position, imageList)
            }
        }
    }

    /**
     * 上次保存的滚动距离
     */
    protected var mLastNormDetailsFirstVisibleItemPxY = 0

    var reportObject: ReportObject? = null
    var forwardType: String? = null
    private var offlineFilePath: String? = null

    @JvmField
    var offline = false
    /**
     * Both timestamps feed only the elapsed-time prints in handleWebLoadFinishEvent.
     */
    var bindMillis = 0L
    var creationTime = 0L

    /**
     * 新闻内容id
     */
    @JvmField
    var newsId = 0L

    /**
     * 评论区是否已初始化
     */
    protected var commentInit = false

    // 评论相关
    protected var comment: PageBody<CommentBody>? = null
    var newsRelateBody: NewsRelateBody? = null
    private var commentOffset = 0

    var hasResult = false
    var audioIcon: ImageView? = null
    protected var shareLayout: LinearLayout? = null
    protected var scrollView: BetterNestedScrollView? = null
    var lottieView: LottieAnimationView? = null
    var audioView: View? = null
    var audioCover: View? = null
    var audioButton: View? = null
    var commentEntry: View? = null
    var closedCommentEntry: View? = null
    var moreView: View? = null
    var headerContainer: ViewGroup? = null
    var footerContainer: ViewGroup? = null
    var bottomContainer: ViewGroup? = null
    var errorText: TextView? = null
    protected var refreshLayout: SmartRefreshLayout? = null
    var stateLayout: StateSwitchLayout? = null

    var shareButton: View? = null
    var moreAltView: View? = null
    var spareView: View? = null
    var reserveView: View? = null

    /**
     * 是否仅显示评论
     */
    @JvmField
    var onlyComment = false

    /**
     * 是否跳转到评论
     */
    var toComment = false

    /**
     * A sticky event posted before onResume registers is still delivered. A hash of -1 matches any
     * activity; otherwise it must equal this activity's hashCode, and with no activity the value
     * used is 0. The event is removed so it is not redelivered. After 200 ms, comments are pushed
     * and the scroll is restored, but only when textInfo is present.
     */
    @Suppress("ObjectAnimatorBinding")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressLint("ObjectAnimatorBinding")
    fun handleWebLoadFinishEvent(event: ActivityHashHolder) {
        val eventHashCode = event.activityHashcode
        val activityHashCode = activity?.hashCode() ?: 0
        System.out.println("event handle eventHasCode $eventHashCode, activityHashCode $activityHashCode")

        if (eventHashCode == -1 || eventHashCode == activityHashCode) {
            switchState(4, null)
            contentContainer?.visibility = View.VISIBLE
            EventBus.getDefault().removeStickyEvent(event)

            System.out.println("all2 " + (System.currentTimeMillis() - bindMillis))
            System.out.println("all1 " + (System.currentTimeMillis() - creationTime))
            if (newsDetailBody?.textInfo != null) {
                ThreadUtils.postDelayed(this, 200L) {
                    showRecommendAfterLayout()
                }
            }
        }
    }

    var commentCountView: TextView? = null
    var adapter: NA? = null
    private var wxApi: IWXAPI? = null
    var switchTarget: ViewGroup? = null

    /**
     * Assigned in setupSwipeBack; calling loadNewsDetail or userStateChange before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var controller: NormDetailsController
    /**
     * These controllers are created on first use and take the fragment's lifecycle.
     */
    private val commonController by lazy { CommonController(lifecycle) }
    private val commentController: CommentController by lazy {
        CommentController(lifecycle)
    }
    private val recommendController: RecommendController by lazy {
        RecommendController(lifecycle)
    }
    private val shareHelper: NewsDetailsShareHelper by lazy {
        NewsDetailsShareHelper()
    }

    protected var hasLoadedComments = false
    var layoutManager: LinearLayoutManager? = null

    var newsDetailBody: NewsDetailBody? = null

    var mediaSuspendView: MediaSuspendView? = null

    var immersionView: View? = null
    protected var praiseView: NewNewsPraiseView? = null

    protected var topBar: ViewGroup? = null

    var recyclerView: RecyclerView? = null
    protected var contentContainer: ViewGroup? = null

    protected var titleView: TextView? = null
    var actionIcon: ImageView? = null
    protected var headerIcon: ImageView? = null

    protected var shareImage: ImageView? = null
    protected var subTitle: TextView? = null
    protected var commentSwitch: ViewGroup? = null

    // 评论开关和评论数量
    var commentSwitchIcon: ImageView? = null
    var switchArea: ViewGroup? = null

    /**
     * Shared by all instances in the process, so only the most recently saved article and offset
     * are remembered.
     */
    companion object {
        /**
         * 上次保存位置时的新闻id
         */
        var lastContId: Long = 0

        /**
         * 上次保存的滚动距离
         */
        var lastScrollY = 0
    }

    // pay
    var paySelectFragment: PaySelectViewFragment? = null
    var aliPayFragment: ALiPayStateFragment? = null
    var weChatPayFragment: WeChatPayStateFragment? = null
    var payHelper: PayHelper? = null
    var moreToolFragment: NewPostMoreToolFragment? = null

}
