/*
 * Shows one community circle's page: a header with its avatar, blurred cover, name, counts, join
 * and sign-in buttons, a row of topic cards, and a paged list of posts sorted by time or by likes.
 * On creation it wires the click, refresh and scroll listeners, then asks CircleHomePagePresenter
 * for the circle details and the first page of posts. The presenter's callbacks feed
 * bindCircleData, handleContentLoaded and handleLoadError, which update the views and
 * switchLayout's loading, content, empty and error states. cardBody and shareBody keep the last
 * loaded header data that later clicks act on, and timeSelected picks the sort order of every post
 * request.
 */
package com.belvaren.zqzx.ui.main.fragment.home.community.circle

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bratetia.http.exception.ApiException
import cn.daltefen.paper.widget.refresh.ClassicsHeaderLayout
import com.gyf.immersionbar.ImmersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseCompatActivity
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.ShareBody
import com.belvaren.zqzx.databinding.ActivityCircleHomePageBinding
import com.belvaren.zqzx.lib.network.NetUtils
import com.belvaren.zqzx.share.helper.LinkShareHelper
import com.belvaren.zqzx.ui.holder.QZHomeHeadAdapter
import com.belvaren.zqzx.ui.main.fragment.home.adapter.NewsCardAdapter
import com.belvaren.zqzx.util.BitmapHelper
import com.belvaren.zqzx.util.DimensionCache
import com.belvaren.zqzx.widget.follow.FollowManager
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import crash.LoginChecker
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.model.DynamicDeleteEvent
import blur.BlurUtils
import app.image.ImageLoader
import org.greenrobot.eventbus.ThreadMode
import com.belvaren.zqzx.util.ViewStateUtils
import app.constants.RouterUtils
import app.throttle.Throttle
import app.lifecycle.ToastUtils
import app.ui.ViewHelper
import app.user.UserManager

class CircleHomePageActivity : BaseCompatActivity<ActivityCircleHomePageBinding>(),
    UserManager.UserStateListener {

    /**
     * Created on first use with the activity's lifecycle; every load, sign-in and follow request
     * goes through this one instance, so its filterIds and requesting flag are shared across them.
     */
    val presenter by lazy { CircleHomePagePresenter(lifecycle) }
    val newsAdapter by lazy { NewsCardAdapter("circle_home_page", lifecycleScope) }
    val headAdapter by lazy { QZHomeHeadAdapter() }
    private var cardBody: CardBody? = null
    private var shareBody: ShareBody? = null
    /**
     * Read from the intent with a default of 0 when the extra is missing, so it is not null after
     * creation; it is sent with every presenter request and the publish route.
     */
    private var contId: Long? = null
    /**
     * True selects the time tab and newest-first order, false the like tab; loadContent passes it
     * on every request, load-more included.
     */
    private var timeSelected = true
    /**
     * Set just before opening the publish screen and consumed once in onResume.
     */
    private var needsRefresh = false

    override fun getGenericClass(): Class<ActivityCircleHomePageBinding> =
        ActivityCircleHomePageBinding::class.java

    override fun getLayoutResId(): Int = R.layout.activity_circle_home_page

    override fun onAfterCreated(savedInstanceState: Bundle?) {
        super.onAfterCreated(savedInstanceState)
        // Guarded so a second pass does not register again, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        UserManager.registerStateListener(this)

        contId = intent.getLongExtra("key_cont_id", 0L)
        ImmersionBar.with(this, false).apply {
            statusBarDarkFont(false)
        }.init()

        val binding = binding ?: return
        // A status bar height of 0 or less falls back to dp45, so the spacer view still gets a
        // height.
        val height = ImmersionBar.getStatusBarHeight(this).takeIf { it > 0 } ?: DimensionCache.instance.dp45
        binding.statusBar.layoutParams.height = height

        binding.ivBack.setOnClickListener { v -> onBackClick(v) }
        binding.ivSearch.setOnClickListener { v -> onSearchClick(v) }
        binding.ivShare.setOnClickListener { v -> onShareClick(v) }
        binding.ivPost.setOnClickListener { v -> onPostClick(v) }
        binding.llFollow.setOnClickListener { v -> onFollowClick(v) }
        binding.tvSign.setOnClickListener { v -> onSignClick(v) }
        binding.tvTime.setOnClickListener { v -> onTimeTabClick(binding, v) }
        binding.tvLike.setOnClickListener { v -> onLikeTabClick(binding, v) }
        binding.switchLayout.setErrorClickListener { v -> onErrorClick(v) }
        binding.switchLayout.setSvrMsgClickListener { v -> onServerMsgClick(v) }
        binding.switchLayout.setEmptyClickListener { v -> onEmptyClick(v) }
        binding.refreshLayout.setOnRefreshListener { onRefresh() }
        binding.refreshLayout.setOnLoadMoreListener { onLoadMore() }
        binding.refreshLayout.setRefreshHeader(
            ClassicsHeaderLayout(this).apply {
                setTextColorRes(R.color.refresh_header_text)
                setDrawableProgressRes(R.drawable.refresh_header_progress)
            }
        )

        // Past dp44 of scroll the title shows the loaded circle's name, which is null until the
        // header arrives; at or above that point it shows the fixed page title again.
        val threshold = DimensionCache.instance.dp44
        binding.scrollView.setOnScrollChangeListener(
            View.OnScrollChangeListener { _, _, scrollY, _, _ ->
                if (scrollY > threshold) {
                    binding.tvTitle.text = cardBody?.circleName
                } else {
                    binding.tvTitle.text = "社群主页"
                }
            }
        )

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = newsAdapter
        binding.recyclerView.isNestedScrollingEnabled = false
        binding.topRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.topRecyclerView.adapter = headAdapter
        // The header and the first page of posts are requested separately, and either reply may
        // arrive first.
        loadCircleInfo()
        loadContent(true)
    }

    /**
     * The user-state listener is removed before super.onDestroy, and the EventBus subscription
     * after it, with the same guard as at registration.
     */
    override fun onDestroy() {
        UserManager.unregisterStateListener(this)
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        val binding = binding ?: return
        // After a return from the publish screen the page jumps to the top and starts an automatic
        // refresh, so the reloaded first page can include the new post.
        if (needsRefresh) {
            needsRefresh = false
            binding.scrollView.scrollTo(0, 0)
            binding.refreshLayout.autoRefresh(100)
        }
    }

    /**
     * On login or logout the presenter's filterIds are cleared and both header and posts are
     * reloaded; posting to the root view defers the reload on the main thread, and it is skipped
     * if the activity is finishing by then.
     */
    override fun userStateChange(login: Boolean) {
        presenter.filterIds.clear()
        binding?.root?.post {
            if (isActivityAlive) {
                loadCircleInfo()
                loadContent(true)
            }
        }
    }

    /**
     * Stores the header and share data for later clicks, hides the circle block when header is
     * null, and treats a null header as neither signed in nor joined.
     */
    private fun bindCircleData(
        binding: ActivityCircleHomePageBinding,
        header: CardBody?,
        topics: ArrayList<CardBody>,
        shareBody: ShareBody?
    ) {
        if (!isActivityAlive) return
        this.shareBody = shareBody
        cardBody = header
        binding.clCircle.visibility = if (header != null) View.VISIBLE else View.GONE
        // With topics, the topic container shows and the tab strip gets a dp5 top margin with
        // square top corners; without topics it gets a dp16 margin and dp16 rounded top corners.
        if (topics.isNotEmpty()) {
            binding.flContainer.visibility = View.VISIBLE
            ViewHelper.setTopMargin(binding.llTabContainer, DimensionCache.instance.dp5)
            binding.llTabContainer.shapeDrawableBuilder.apply {
                setTopLeftRadius(0f)
                setTopRightRadius(0f)
            }.apply()
        } else {
            binding.flContainer.visibility = View.GONE
            ViewHelper.setTopMargin(binding.llTabContainer, DimensionCache.instance.dp16)
            binding.llTabContainer.shapeDrawableBuilder.apply {
                setTopLeftRadius(DimensionCache.instance.dp16 * 1.0f)
                setTopRightRadius(DimensionCache.instance.dp16 * 1.0f)
            }.apply()
        }

        updateTabStyle(timeSelected)
        updateSignView(header?.signIn == true)
        updateFollowView(header?.isFollow == true)

        // The avatar bitmap is blurred through BlurUtils for the cover; the topics reach
        // headAdapter inside this same callback, so they appear when it runs and only while the
        // activity is alive.
        BitmapHelper.loadBitmap(header?.avatarUrl, { bitmap ->
            if (isActivityAlive) {
                val blurredBitmap = BlurUtils.blur(bitmap, 200, false)
                binding.ivCover.setImageBitmap(blurredBitmap)
                headAdapter.setItems(topics)
            }
        })
        ImageLoader.getInstance().displayImage(
            header?.avatarUrl,
            binding.ivQzPic,
            ImageLoader.centerCropOptions()
        )
        binding.tvQzName.text = header?.circleName
        updateDescription()
    }

    /**
     * Reads cardBody at call time, so it must run after cardBody is set; with memberCount 12 and
     * postCount 30 both texts are joined by " | ", a single present count stands alone, and with
     * neither the line is blank.
     */
    fun updateDescription() {
        val binding = binding ?: return
        val memberText = if (cardBody?.memberCount != null) "${cardBody?.memberCount}成员" else ""
        val postText = if (cardBody?.postCount != null) "${cardBody?.postCount}帖子" else ""
        binding.tvDesc.text = when {
            memberText.isNotEmpty() && postText.isNotEmpty() -> "$memberText | $postText"
            memberText.isNotEmpty() -> memberText
            postText.isNotEmpty() -> postText
            else -> ""
        }
    }

    fun updateFollowView(followed: Boolean) {
        val binding = binding ?: return
        binding.llFollow.alpha = if (followed) 0.5f else 1f
        binding.ivFollow.visibility = if (followed) View.GONE else View.VISIBLE
        binding.tvFollow.text = if (followed) "已加入" else "加入"
    }

    fun updateSignView(signed: Boolean) {
        val binding = binding ?: return
        binding.tvSign.text = if (signed) "已签到" else "立即签到"
        binding.tvSign.alpha = if (signed) 0.5f else 1f
    }

    /**
     * The chosen tab gets the selected color and bold type, the other tab the normal color and
     * regular weight.
     */
    fun updateTabStyle(timeTab: Boolean) {
        val binding = binding ?: return
        val res = binding.root.context.resources
        if (timeTab) {
            binding.tvTime.setTextColor(ResourcesCompat.getColor(res, R.color.tab_text_selected, null))
            binding.tvTime.setTypeface(null, Typeface.BOLD)
            binding.tvLike.setTextColor(ResourcesCompat.getColor(res, R.color.tab_text_normal, null))
            binding.tvLike.setTypeface(null, Typeface.NORMAL)
        } else {
            binding.tvTime.setTextColor(ResourcesCompat.getColor(res, R.color.tab_text_normal, null))
            binding.tvTime.setTypeface(null, Typeface.NORMAL)
            binding.tvLike.setTextColor(ResourcesCompat.getColor(res, R.color.tab_text_selected, null))
            binding.tvLike.setTypeface(null, Typeface.BOLD)
        }
    }

    /**
     * Runs on the main thread and removes only the first card with a matching postId, notifying
     * just that position; if that was the last card the empty state shows, and an unknown postId
     * changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dynamicDeleteEvent(event: DynamicDeleteEvent) {
        val index = newsAdapter.cards
            .indexOfFirst { it.postId == event.postId }

        if (index >= 0) {
            newsAdapter.cards.removeAt(index)
            newsAdapter.notifyItemRemoved(index)
            if (newsAdapter.isAdapterEmpty) binding?.switchLayout?.showEmpty()
        }
    }

    /**
     * A null topic list becomes an empty one, so bindCircleData takes its no-topics layout.
     */
    fun loadCircleInfo() {
        val binding = binding ?: return
        presenter.loadCircleDetails(
            circleId = contId,
            doOn = { header, topics, shareBody ->
                bindCircleData(binding, header, topics ?: java.util.ArrayList(), shareBody)
            },
            // Errors of the circle header request are ignored.
            doOnError = { }
        )
    }

    private fun loadContent(refresh: Boolean) {
        val binding = binding
        // The full-page loading state shows only for an empty list that is not already loading, so
        // a refresh or load-more over existing cards keeps them visible.
        if (binding != null && !binding.switchLayout.isLoading() && newsAdapter.isAdapterEmpty) {
            binding.switchLayout.showLoading()
        }
        presenter.loadPosts(
            circleId = contId,
            newestFirst = timeSelected,
            refresh = refresh,
            doOn = { refreshed, items, hasNext -> handleContentLoaded(refreshed, items ?: java.util.ArrayList(), hasNext == true) },
            doOnError = ::handleLoadError
        )
    }

    /**
     * False once finish has been called or the activity is destroyed; the presenter and image
     * callbacks check it before touching views.
     */
    private val isActivityAlive: Boolean
        get() = !isFinishing && !isDestroyed

    private fun handleContentLoaded(
        refresh: Boolean,
        items: java.util.ArrayList<CardBody>,
        noMore: Boolean
    ) {
        if (!isActivityAlive) return
        val binding = binding ?: return
        // Refresh and load-more indicators stop first, whatever the result.
        ViewStateUtils.finishRefreshAndLoad(binding.refreshLayout)
        binding.refreshLayout.setEnableLoadMore(noMore)
        // A refresh replaces the cards, a load-more appends to them.
        if (refresh) {
            newsAdapter.setDataSource(noMore, items)
        } else {
            newsAdapter.appendCards(noMore, items)
        }
        when {
            newsAdapter.hasCards() && !binding.switchLayout.isShowingContent() -> binding.switchLayout.showContent()
            newsAdapter.isAdapterEmpty && !binding.switchLayout.isShowingErrorState() -> binding.switchLayout.showEmpty()
        }
    }

    private fun handleLoadError(throwable: ApiException) {
        if (!isActivityAlive) return
        binding?.refreshLayout?.let { ViewStateUtils.finishRefreshAndLoad(it) }
        val binding = binding ?: return
        // The error page replaces the view only when there are no cards to keep and needsReload is
        // false, so a failed load-more over existing cards just stops the indicator; NetUtils
        // picks between the generic error and no-network pages.
        if (newsAdapter.isAdapterEmpty && !binding.switchLayout.needsReload()) {
            if (NetUtils.isConnected()) {
                binding.switchLayout.showError()
            } else {
                binding.switchLayout.showNoNetwork()
            }
        }
    }

    /**
     * Retrying from the error, server-message or empty state reloads the first page.
     */
    private fun onErrorClick(v: View) {
        loadContent(true)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onServerMsgClick(v: View) {
        loadContent(true)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onEmptyClick(v: View) {
        loadContent(true)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onRefresh() {
        loadContent(true)
    }

    private fun onLoadMore() {
        loadContent(false)
    }

    private fun onSearchClick(v: View) {
        // A throttled click is tracked but does nothing else; the other click handlers follow the
        // same pattern.
        if (Throttle.isThrottled(v)) {
            CdpAutoTrackHelper.trackViewOnClick(v)
            return
        }
        RouterUtils.openSearch(searchType = 7, keyword = "")
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onBackClick(v: View) {
        finish()
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onTimeTabClick(binding: ActivityCircleHomePageBinding, v: View) {
        if (Throttle.isThrottled(v)) {
            CdpAutoTrackHelper.trackViewOnClick(v)
            return
        }
        // timeSelected must change before loadContent reads it as the sort order; loading shows
        // first, so loadContent's isLoading check does not show it again, and tapping the current
        // tab still reloads.
        timeSelected = true
        binding.switchLayout.showLoading()
        updateTabStyle(timeSelected)
        loadContent(true)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onLikeTabClick(binding: ActivityCircleHomePageBinding, v: View) {
        if (Throttle.isThrottled(v)) {
            CdpAutoTrackHelper.trackViewOnClick(v)
            return
        }
        timeSelected = false
        updateTabStyle(timeSelected)
        binding.switchLayout.showLoading()
        loadContent(true)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onSignClick(v: View) {
        if (Throttle.isThrottled(v)) {
            CdpAutoTrackHelper.trackViewOnClick(v)
            return
        }
        val body = cardBody
        // Without a loaded header or a logged-in user nothing is sent; the captured body is the
        // one marked signed even if cardBody is replaced before the reply.
        if (body != null && LoginChecker.isLoggedIn()) {
            presenter.signIn2(circleId = body.circleId) {
                onSignResult(body)
            }
        }
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onSignResult(body: CardBody) {
        if (!isActivityAlive) return
        // The flag is set locally rather than read back from the server, so each successful
        // sign-in call leaves the button in its signed state.
        body.signIn = true
        updateSignView(body.signIn)
    }

    private fun onFollowClick(v: View) {
        if (Throttle.isThrottled(v)) {
            CdpAutoTrackHelper.trackViewOnClick(v)
            return
        }
        val body = cardBody
        if (body != null && LoginChecker.isLoggedIn()) {
            // While presenter.requesting is true the click is only tracked, so join and leave
            // requests do not overlap.
            if (presenter.requesting) {
                CdpAutoTrackHelper.trackViewOnClick(v)
                return
            }
            // The toggled state sent to followCircle and applied on success.
            val follow = !body.isFollow
            // A circle not yet joined with joinType 1 goes through the invitation dialog, which
            // marks it joined only from its own callback; every other case calls followCircle directly.
            if (!body.isFollow && body.joinType == 1) {
                CommunityInvitationDialog.show(
                    supportFragmentManager,
                    body.circleId
                ) {
                    applyFollowState(body, true)
                }
            } else {
                presenter.followCircle(
                    circleId = body.circleId,
                    follow = follow,
                    doOn = { onFollowResult(body, follow) },
                ) {
                    // A failed request leaves the follow state unchanged and shows the error
                    // message as a toast.
                    if (isActivityAlive) {
                        ToastUtils.showToast(it.message)
                    }
                }
            }
        }
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onFollowResult(body: CardBody, follow: Boolean) {
        applyFollowState(body, follow)
    }

    /**
     * Updates the captured body and, by matching circleId, the current cardBody, which a reload
     * may have replaced with a new object; only joining shows a toast, and the header and posts
     * reload so the page reflects the change.
     */
    fun applyFollowState(body: CardBody, follow: Boolean) {
        if (!isActivityAlive) return
        body.isFollow = follow
        cardBody?.takeIf { it.circleId == body.circleId }?.isFollow = follow
        updateFollowView(follow)
        if (follow) ToastUtils.showRes(R.string.circle_joined_toast)
        FollowManager.instance.markJoined(body.circleId, follow)
        loadCircleInfo()
        loadContent(true)
    }

    private fun onShareClick(v: View) {
        if (Throttle.isThrottled(v)) {
            CdpAutoTrackHelper.trackViewOnClick(v)
            return
        }
        // shareBody stays null until circle info has loaded and is passed on as it is.
        LinkShareHelper().share(shareBody, supportFragmentManager)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onPostClick(v: View) {
        if (Throttle.isThrottled(v)) {
            CdpAutoTrackHelper.trackViewOnClick(v)
            return
        }
        if (!LoginChecker.isLoggedIn()) {
            CdpAutoTrackHelper.trackViewOnClick(v)
            return
        }
        // Posting needs a loaded, joined circle, otherwise a toast shows; needsRefresh is set
        // before leaving so onResume reloads on return.
        val body = cardBody
        if (body == null || !body.isFollow) {
            ToastUtils.showToast("请先加入社群")
        } else {
            needsRefresh = true
            RouterUtils.openPublish("5", contId?.toString(), body)
        }
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

}
