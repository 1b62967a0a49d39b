/*
 * Shows a post's images in a swipeable pager, with a draggable caption panel and favorite, share,
 * comment, praise and save actions. onCreate reads the content id from the arguments.
 * setupArguments wires the state layout and the page listener, and setupSwipeBack lays out for the
 * current orientation and starts loading through atlasController. A loaded body goes to
 * bindNewsBody, which stores it and its image list, builds the pager adapter and fills page 0.
 * Each page change refreshes the counter and caption and recomputes the panel's resting margin,
 * which is also kept in the panel's tag as the drag limit onTouch reads. Photo taps arrive over
 * EventBus, registered in onViewCreated and unregistered in onDestroyView, and slide the top bar
 * and the panel out of view or back in.
 */
package com.belvaren.zqzx.ui.post.atlas

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.doOnLayout
import androidx.viewpager.widget.ViewPager
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseFragment
import com.belvaren.zqzx.bean.BaseInfo
import com.belvaren.zqzx.bean.ImageObject
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.share.helper.LinkShareHelper
import com.belvaren.zqzx.share.helper.NewsDetailsShareHelper
import com.belvaren.zqzx.share.platform.ForwardShareListener
import com.belvaren.zqzx.ui.base.praise.ImageAtlasPraiseView
import com.belvaren.zqzx.ui.main.common.CommonController
import com.belvaren.zqzx.ui.post.atlas.adapter.ImageAtlasPagerAdapter
import com.belvaren.zqzx.util.ValueChecks
import com.belvaren.zqzx.util.getStoragePermissions
import com.belvaren.zqzx.util.requestPermissionsByType
import com.bribetec.stateswitchlayout.StateSwitchLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.analytics.PageTracker
import app.analytics.QuickTrackingEventUtils
import app.constants.RouterUtils
import app.device.DisplayUtils
import app.lifecycle.ToastUtils
import event.PhotoTapEvent
import app.throttle.Throttle
import app.ui.ViewHelper
import app.util2.PermissionUtils
import crash.LoginChecker
import draft.DraftStore
import java.util.ArrayList

/**
 * Also serves as the drag panel's touch listener, which bindNewsBody attaches.
 */
class ImageAtlasFragment : BaseFragment(), View.OnTouchListener {

    // ===== 依赖 =====
    private val favoriteController: CommonController by lazy {
        // Sends the add and cancel favorite requests in toggleFavorite; it is built lazily from
        // the fragment lifecycle.
        CommonController(lifecycle)
    }

    private val shareHelper: NewsDetailsShareHelper by lazy {
        NewsDetailsShareHelper()
    }

    /**
     * Public and lazy; it loads the atlas body for contId and saves single images.
     */
    val atlasController: ImageAtlasController by lazy {
        ImageAtlasController(lifecycle)
    }

    // ===== View =====
    private var stateLayout: StateSwitchLayout? = null
    private var topBar: LinearLayout? = null
    private var backButton: ImageView? = null
    private var pageIndicator: TextView? = null        // 页码
    private var downloadButton: ImageView? = null

    private var viewPager: ViewPager? = null
    private var contentFrame: FrameLayout? = null

    private var commentIcon: ImageView? = null
    private var dragPanel: ViewGroup? = null
    private var portraitBar: ViewGroup? = null
    private var infoContainer: ViewGroup? = null
    private var titleView: TextView? = null
    private var authorView: TextView? = null
    private var editorView: TextView? = null
    private var flowEditorView: TextView? = null
    private var flowContainer: ViewGroup? = null
    private var flowContainerTip: TextView? = null

    private var interactionCountView: TextView? = null
    private var landscapeBar: ViewGroup? = null
    private var landscapeTextView: TextView? = null
    private var divider: View? = null
    private var extraTextView: TextView? = null

    // ===== 运行期数据 =====
    private var touchOffsetY = 0
    /**
     * Stays 0 when the arguments lack "key_cont_id". Loading, favorites, the comment route and
     * draft removal all key on it.
     */
    private var contId: Long = 0

    /**
     * Null until bindNewsBody runs. updatePageInfo dereferences it with !!, so it must not be
     * called before a body is bound.
     */
    private var imageList: ArrayList<ImageObject>? = null
    private var newsBody: NewsDetailBody? = null

    // ===== Adapter =====
    private var pagerAdapter: ImageAtlasPagerAdapter? = null


    // ===== Fragment 入口 =====
    companion object {
        @JvmField
        val TAG6: String = ImageAtlasFragment::class.java.simpleName
        /**
         * Passes the intent's extras through unchanged as the fragment arguments, which onCreate
         * reads.
         */
        @JvmStatic
        fun newInstance(intent: Intent): ImageAtlasFragment {
            val bundle = intent.extras
            return ImageAtlasFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.T1
    }

    override fun initView(bindSource: View) {
        super.initView(bindSource)
        backButton = bindSource.findViewById(R.id.om)
        pageIndicator = bindSource.findViewById(R.id.tp)
        downloadButton = bindSource.findViewById(R.id.Km)
        topBar = bindSource.findViewById(R.id.sm)
        viewPager = bindSource.findViewById(R.id.Ds)
        titleView = bindSource.findViewById(R.id.A7)
        contentFrame = bindSource.findViewById(R.id.j7)
        favoriteButton = bindSource.findViewById(R.id.m7)
        shareButton = bindSource.findViewById(R.id.G7)
        commentIcon = bindSource.findViewById(R.id.n7)
        commentButton = bindSource.findViewById(R.id.o7)
        interactionCountView = bindSource.findViewById(R.id.p7)
        praiseView = bindSource.findViewById(R.id.Qg)
        dragPanel = bindSource.findViewById(R.id.B7)
        stateLayout = bindSource.findViewById(R.id.Qk)
        portraitBar = bindSource.findViewById(R.id.j8)
        infoContainer = bindSource.findViewById(R.id.k8)
        authorView = bindSource.findViewById(R.id.k7)
        editorView = bindSource.findViewById(R.id.dj)
        flowEditorView = bindSource.findViewById(R.id.Bo)
        flowContainer = bindSource.findViewById(R.id.l8)
        flowContainerTip = bindSource.findViewById(R.id.ej)
        landscapeBar = bindSource.findViewById(R.id.Dm)
        landscapeTextView = bindSource.findViewById(R.id.Cm)
        divider = bindSource.findViewById(R.id.Om)
        extraTextView = bindSource.findViewById(R.id.Jm)
        // Each listener is set through !!, so the layout must contain every one of these ids or
        // binding throws here.
        backButton!!.setOnClickListener { onBackPressedClick(it) }
        commentButton!!.setOnClickListener { this.onCommentButtonClick(it) }
        shareButton!!.setOnClickListener { this.share(it) }
        favoriteButton!!.setOnClickListener { this.onFavoriteClick(it) }
        downloadButton!!.setOnClickListener { this.onSaveClick(it) }
    }

    private var favoriteButton: ImageView? = null
    private var shareButton: ImageView? = null
    private var commentButton: View? = null
    private var praiseView: ImageAtlasPraiseView? = null
    override fun lazyLoad() {
        // Hands topBar to the base class's immersionBar as its title bar and sets the navigation
        // bar color before init.
        immersionBar.titleBar(topBar)
            .navigationBarColor(R.color.K2)
            .init()

    }

    override fun setupSwipeBack(bundle: Bundle?) {
        super.setupSwipeBack(bundle)
        viewPager!!.offscreenPageLimit = 0
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            portraitBar!!.visibility = View.INVISIBLE
            landscapeBar!!.visibility = View.VISIBLE
            viewPager!!.setPadding(0, 0, 0, 0)
        } else {
            portraitBar!!.visibility = View.VISIBLE
            landscapeBar!!.visibility = View.GONE
            // Portrait pulls the pager up by 12.16% of the screen height. For example, a 2000 px
            // screen gives -243.2, which truncates to a -243 px top padding. Landscape uses no
            // padding.
            viewPager!!.setPadding(0, (-DisplayUtils.getScreenHeight(requireContext()) * 0.1216f).toInt(), 0, 0)

        }
        loadData()
    }

    /*** 加载 */
    private fun loadData() {
        // A success delivers a NewsDetailBody to onDataLoaded. A failure delivers a state code and
        // an optional exception to onDataError.
        atlasController.loadImages(contId,
            { onDataLoaded(it) },
            { state, e -> onDataError(state, e) }
        )
    }

    fun bindNewsBody(body: NewsDetailBody) {
        this.newsBody = body
        // onResume can run before a body exists, and reportPageView then returns early, so the
        // page view is reported again here once data arrives.
        reportPageView()
        this.imageList = body.imageSet
        this.praiseView!!.contentObject = body
        this.praiseView?.onPraiseStart = { onPraiseStart() }
        this.praiseView?.onPraiseSuccess = { dianClick, likeCount ->
            onPraiseSuccess(dianClick, likeCount)
        }
        val interaction = body.interactionNum
        // The count row appears only when ValueChecks.hasInteraction accepts the value. Otherwise
        // it is removed from the layout.
        if (ValueChecks.hasInteraction(interaction)) {
            interactionCountView!!.visibility = View.VISIBLE
            interactionCountView!!.text = interaction
        } else {
            interactionCountView!!.visibility = View.GONE
        }

        // A fresh adapter is built on every bind, so a retry after an error replaces the old
        // pages.
        this.pagerAdapter = ImageAtlasPagerAdapter(context, this.imageList)
        this.viewPager!!.adapter = pagerAdapter

        // 默认展示第 0 张
        updateEditorInfo(0)
        // ViewPager does not call onPageSelected for its initial page, so page 0 is filled in by
        // hand.
        updatePageInfo(0)

        // The drag listener is attached only after the caption data is bound.
        dragPanel!!.setOnTouchListener(this)

        // closeFrontComment hides both the comment entry and the praise view together.
        commentButton?.visibility = if (body.closeFrontComment) View.GONE else View.VISIBLE
        praiseView?.visibility = if (body.closeFrontComment) View.GONE else View.VISIBLE
        updateFavoriteIcon(body)
    }

    /**
     * Only an explicit favorite == true picks the first drawable. A false flag or a null body
     * picks the other one.
     */
    fun updateFavoriteIcon(body: NewsDetailBody?) {
        favoriteButton!!.setImageResource(
            if (body?.favorite == true) R.drawable.Ja else R.drawable.Ia
        )
    }

    /*** 页面统计 */
    override fun onPause() {
        super.onPause()
        // Closes the page started by reportPageView in onResume or bindNewsBody.
        PageTracker.instance.endArticleDetailsPage()
    }

    override fun onResume() {
        super.onResume()
        reportPageView()
    }

    private fun reportPageView() {
        val body = newsBody ?: return
        // Sends the body's name, article type, author, id as a string, originality and publish
        // time, together with fixed page-name strings and an empty last argument.
        PageTracker.instance.startArticleDetailsPage(
            context,
            body.name,
            body.trackArticleType,
            body.author,
            body.contId.toString(),
            body.trackOriginality,
            "稿件详情\u2eda",
            "article_details_pg",
            body.trackPublishTime,
            ""
        )
    }

    /*** 保存图片 */
    fun onSaveClick(v: View?) {
        // Repeated taps are throttled by view id. A null view passes a null id.
        if (Throttle.isThrottled(v?.id)) return

        // The grant result arrives later in onDownloadConfirmed.
        requestPermissionsByType(mActivity, "3") { granted ->
            onDownloadConfirmed(granted)
        }
    }

    /**
     * Every call first hides the divider, the extra text, the landscape text and the flow tip. The
     * editor rows depend only on the body, not on the page.
     */
    @SuppressLint("SetTextI18n")
    fun updateEditorInfo(position: Int) {
        // 默认隐藏
        divider!!.visibility = View.GONE
        extraTextView!!.visibility = View.GONE
        landscapeTextView!!.visibility = View.GONE
        flowContainerTip!!.visibility = View.GONE

        // 责任编辑
        editorView?.text = "责任编辑：" + newsBody?.createUserName?.trim()
        // The check uses the untrimmed name. When the name is null the text ends in "null", but
        // the row is then GONE.
        editorView?.visibility =
            if (!newsBody?.createUserName.isNullOrEmpty()) View.VISIBLE else View.GONE

        // 流程编辑
        flowEditorView?.text = "流程编辑：" + newsBody?.flowEditor?.trim()
        flowEditorView?.visibility =
            if (!newsBody?.flowEditor.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    /*** 保存图片结果 */
    private fun showSaveResult(success: Boolean) {
        if (success) {
            ToastUtils.show(R.string.Q3)
        } else {
            ToastUtils.show(R.string.P3)
        }
    }

    /*** 拖动说明面板，上边距不超过 tag 中记录的值 */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // rawY is a screen coordinate, so the offset stays valid while the panel itself moves
        // under the finger.
        val rawY = event.rawY.toInt()
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                val lp = v.layoutParams as FrameLayout.LayoutParams
                // Records the gap between the finger and the panel's current top margin, so
                // dragging does not make the panel jump.
                touchOffsetY = rawY - lp.topMargin
            }

            MotionEvent.ACTION_MOVE -> {
                val lp = v.layoutParams as FrameLayout.LayoutParams
                val newMargin = rawY - touchOffsetY
                val maxMarginInt = v.tag as Int
                // The margin is capped from above by the tag, with no lower bound. For example,
                // margin 800 and a press at 1000 give an offset of 200; a move to 1100 asks for
                // 900, which becomes 850 if the tag holds 850. The tag must already hold an Int
                // set by updateTopMargin*.
                lp.topMargin = if (newMargin > maxMarginInt) maxMarginInt else newMargin
                v.setLayoutParams(lp)
            }
        }
        // Consumes every event, so the panel keeps receiving MOVE events after DOWN.
        return true
    }

    /*** 点击系列 */
    fun onBackPressedClick(v: View?) {
        mActivity.onBackPressed()
    }

    /**
     * Does nothing until a body is loaded. The cancel result goes to onFavoriteResult, which
     * clears the flag. The add result goes to onUnfavoriteResult, which sets it.
     */
    private fun toggleFavorite() {
        val body = newsBody ?: return
        if (body.favorite) {
            favoriteController.cancelFavorite(contId) {
                onFavoriteResult(it)
            }
            return
        }
        favoriteController.addFavorite(contId) {
            onUnfavoriteResult(it)
        }
    }

        /**
         * On success it sets favorite to true and refreshes the icon. On failure it shows the
         * server's desc when that is non-empty, otherwise a fallback string resource.
         */
        private fun onUnfavoriteResult(it: BaseInfo) {
            if (ValueChecks.isSuccessCode(it)) {
                newsBody?.favorite = true
                updateFavoriteIcon(newsBody)
                ToastUtils.show(R.string.s1)
            } else {
                if (!android.text.TextUtils.isEmpty(it.desc)) ToastUtils.showText(it.desc)
                else ToastUtils.show(R.string.r1)
            }
        }
        /**
         * On success it clears favorite and refreshes the icon. Failures follow the same
         * desc-or-fallback toast rule.
         */
        private fun onFavoriteResult(baseInfo: BaseInfo) {
        if (ValueChecks.isSuccessCode(baseInfo)) {
            newsBody?.favorite = false
            updateFavoriteIcon(newsBody)
            ToastUtils.show(R.string.Wb)
        } else {
            if (!android.text.TextUtils.isEmpty(baseInfo.desc)) ToastUtils.showText(baseInfo.desc)
            else ToastUtils.show(R.string.Vb)
        }
    }

    /*** 点赞结果埋点 */
    private fun onPraiseSuccess(dianClick: Boolean, likeCount: String) {
        // dianClick true is tracked as a praise, false as a cancelled praise, both under the "点赞"
        // action.
        val hasStatus = if (dianClick) "点赞" else "取消点赞"

        QuickTrackingEventUtils.trackShareResult(requireActivity(), newsBody, "点赞", hasStatus)

    }

    /*** 点赞开始埋点 */
    private fun onPraiseStart() {
        QuickTrackingEventUtils.trackArticleClick(requireActivity(), newsBody, "点赞")
    }

    /**
     * Saves the image of the page currently shown; nothing is saved while imageList is not loaded.
     * A permanent denial opens a dialog; any other denial only shows a toast.
     */
    private fun onDownloadConfirmed(granted: Boolean) {
        if (granted) {
            val image = imageList?.getOrNull(viewPager!!.currentItem) ?: return
            // The result callback only picks which toast to show.
            atlasController.saveImage(image.url) { success ->
                showSaveResult(success)
            }
        } else {
            if (PermissionUtils.isPermanentlyDenied(context, *getStoragePermissions())) {
                ViewHelper.showLayoutDialog(context)
            } else {
                ToastUtils.show(R.string.M2)
            }
        }
    }

    override fun setupArguments(bundle: Bundle?) {
        super.setupArguments(bundle)
        // The error retry and the server-message retry both rerun loadData.
        stateLayout!!.setErrorClickListener { v -> onErrorRetryClick(v) }
        stateLayout!!.setSvrMsgClickListener { v -> onServerMsgRetryClick(v) }
        stateLayout!!.setBackButton(true) { _ ->
            mActivity.onBackPressed()
        }
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewPager!!.setPadding(0, 0, 0, 0)
        } else {
            // Applies the same orientation padding as setupSwipeBack and applyOrientation.
            viewPager!!.setPadding(0, (-DisplayUtils.getScreenHeight(requireContext()) * 0.1216f).toInt(), 0, 0)
        }
        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Only the counter and caption change per page. invalidate redraws the frame, and the
            // adapter is asked to refresh its zoomable views.
            override fun onPageSelected(position: Int) {
                updatePageInfo(position)
                contentFrame!!.invalidate()
                pagerAdapter!!.refreshZoomable()
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })

    }

    override fun switchState(newState: Int, extra: Any?) {
        super.switchState(newState, extra)
        stateLayout!!.switchState(newState)
        // The Throwable's message is shown only for state 5. Other states ignore extra.
        if (newState == 5
            && extra is Throwable
        ) {
            stateLayout!!.setSvrMsgContent(extra.message)
        }
    }

    private fun onCommentButtonClick(v: View) {
        if (Throttle.isThrottled(v.id)) return

        // Navigates only while the state layout shows content and the click came from the comment
        // button's id.
        if (stateLayout!!.isShowingContent() && v.id == R.id.o7) {
            RouterUtils.toCommentList(contId)
        }
    }

    private fun onDataLoaded(body: NewsDetailBody) {
        bindNewsBody(body)
        // The body is bound before the switch to state 4, so the views are filled when the layout
        // changes.
        switchState(4)
    }

    private fun onDataError(state: Int, e: Exception?) {
        switchState(state, e)
    }

    private fun onErrorRetryClick(v: View?) {
        loadData()
    }

    private fun onServerMsgRetryClick(v: View?) {
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any draft held under this content id when the fragment is destroyed.
        DraftStore.getDrafts().remove(contId)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so a recreated view can register again.
        EventBus.getDefault().unregister(this)
    }

    /*** 分享 */
    private fun share(v: View?) {
        if (Throttle.isThrottled(v?.id)) return
        QuickTrackingEventUtils.trackArticleClick(requireActivity(), newsBody, "转发")
        // Click tracking is sent even when there is no shareInfo and nothing is shared.
        val shareInfo = newsBody?.shareInfo ?: return
        val listener = ForwardShareListener(requireActivity(), newsBody)
        // Only supportCoverShare == true uses the details share helper with the content id. False
        // or null falls back to a link share.
        if (shareInfo.supportCoverShare == true) {
            shareHelper.share(newsBody?.contId, shareInfo, childFragmentManager, listener)
            return
        }
        LinkShareHelper().share(shareInfo, childFragmentManager, listener)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subscribes photoTapClick to PhotoTapEvent.
        EventBus.getDefault().register(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        // Missing arguments or a missing key both leave contId at 0.
        contId = bundle?.getLong("key_cont_id", 0L) ?: 0L
    }



    fun onFavoriteClick(v: View?) {
        if (Throttle.isThrottled(v?.id)) return

        // toggleFavorite runs only through LoginChecker's default after-login path.
        LoginChecker.runAfterLoginDefault(
            Runnable {
                toggleFavorite()
            }
        )
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Runs before super, while the views still have their pre-rotation sizes.
        applyOrientation(newConfig)
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Both branches call updateTopMarginLandscape, which reads contentFrame's width. Before
     * relayout, that width is the dimension that becomes the height after rotating. The line count
     * then comes from DisplayUtils.isPortrait: 5 in portrait, 2 otherwise.
     */
    fun applyOrientation(newConfig: Configuration) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewPager!!.setPadding(0, 0, 0, 0)
            updateTopMarginLandscape()
            contentFrame!!.invalidate()
            portraitBar!!.visibility = View.INVISIBLE
            landscapeBar!!.visibility = View.VISIBLE
        } else {
            viewPager!!.setPadding(0, (-DisplayUtils.getScreenHeight(requireContext()) * 0.1216f).toInt(), 0, 0)
            updateTopMarginLandscape()
            contentFrame!!.invalidate()
            portraitBar!!.visibility = View.VISIBLE
            landscapeBar!!.visibility = View.GONE
        }
    }

    fun updatePageInfo(pos: Int) {
        // The counter uses 1-based numbering; for example, pos 0 of 12 images formats as page 1 of
        // 12.
        val size = imageList!!.size
        pageIndicator?.text = getString(R.string.R3, pos + 1, size)

        // Guards the indexing against a position outside the list. The counter is still set in
        // that case.
        if (size > pos) {
            val title = SpannableStringBuilder()
            if (!TextUtils.isEmpty(imageList!![pos].desc)) {
                title.append(imageList!![pos].desc)
            }
            titleView!!.text = title
            // The caption changes with each page, so the panel's resting margin and drag limit are
            // recomputed here, once the frame has its size (the first page can arrive before).
            contentFrame!!.doOnLayout { updateTopMarginPortrait() }

            val author = imageList!![pos].author
            // A null author yields text ending in "null", but the row is then hidden.
            authorView!!.text = "作者：$author"
            authorView!!.visibility = if (author.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    @Subscribe
    fun photoTapClick(tapInfo: PhotoTapEvent?) {
        // y includes translationY, so a non-negative y means the bar is currently shown.
        if (topBar!!.y >= 0) {
            // Hides the bar upward by its height and pushes the panel down by its height plus
            // three caption lines. For example, a 150 px bar animates from 0 to -150.
            animateTranslationY(topBar!!, 0f, -topBar!!.height.toFloat())
            animateTranslationY(
                dragPanel!!,
                0f,
                dragPanel!!.height.toFloat() + titleView!!.lineHeight * 3
            )
        } else {
            // Slides both views back to translation 0.
            animateTranslationY(topBar!!, -topBar!!.height.toFloat(), 0f)
            animateTranslationY(dragPanel!!, dragPanel!!.height.toFloat(), 0f)
        }
    }

    fun updateTopMarginPortrait() {
        val show = if (DisplayUtils.isPortrait(requireContext())) {
            5
        } else {
            2
        }

        val lp = dragPanel!!.layoutParams as ViewGroup.MarginLayoutParams
        var marginTop = contentFrame!!.height - titleView!!.lineHeight * show
        marginTop -= topBar!!.height
        marginTop += dragPanel!!.paddingTop
        lp.topMargin = marginTop
        // The tag doubles as onTouch's downward drag limit, so the panel cannot be dragged below
        // its resting place.
        dragPanel!!.tag = lp.topMargin
        dragPanel!!.layoutParams = lp
    }

    fun updateTopMarginLandscape() {
        val show = if (DisplayUtils.isPortrait(requireContext())) {
            5
        } else {
            2
        }

        val lp = dragPanel!!.layoutParams as ViewGroup.MarginLayoutParams
        // Same arithmetic as the portrait version, but measured from the frame's width instead of
        // its height.
        var marginTop = contentFrame!!.width - titleView!!.lineHeight * show
        marginTop -= topBar!!.height
        marginTop += dragPanel!!.paddingTop
        lp.topMargin = marginTop
        dragPanel!!.tag = lp.topMargin
        dragPanel!!.layoutParams = lp
    }



    fun animateTranslationY(view: View, from: Float, to: Float) {
        val animator = ObjectAnimator.ofFloat(view, "translationY", from, to)
        // Each call starts a new 300 ms decelerating animation from the given start value.
        animator.duration = 300
        animator.interpolator = DecelerateInterpolator()
        animator.start()
    }
}
