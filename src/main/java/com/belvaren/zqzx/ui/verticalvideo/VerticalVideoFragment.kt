/*
 * Shows one entry of a vertical video feed from a NewsDetailBody and wires its like, comment,
 * share, favorite, follow and picture-in-picture actions. newInstance puts the body and the page
 * position into the arguments; initView reads them back, fills the text rows through bindDetail
 * and the count helpers, and sets the click handlers in bindClicks. Follow state comes from
 * FollowManager: the fragment listens between onAttach and onDetach, keys its state by the userId
 * and followType set in bindDetail, and onUpdate redraws the icon when that user changes. Network
 * actions go through PaperService on Rx and report to PraiseCallback or FavoriteCallback.
 * Page-view tracking starts in onResume and ends in onPause.
 */
package com.belvaren.zqzx.ui.verticalvideo

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.analytics.PageTracker
import app.analytics.QuickTrackingEventUtils
import app.callback.UpdateListener
import app.constants.RouterUtils
import app.image.ImageLoader
import app.throttle.Throttle
import app.user.UserManager
import text.JustTextHelper
import api.config.RetrofitUtil2
import cn.bratetia.android.fragment.CompatFragment
import com.gyf.immersionbar.ktx.immersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.PraiseResult
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.databinding.FragmentVerticalVideoBinding
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.share.helper.LinkShareHelper
import com.belvaren.zqzx.share.helper.NewsDetailsShareHelper
import com.belvaren.zqzx.share.platform.ForwardShareListener
import com.belvaren.zqzx.ui.dialog.post.NewPostMoreToolFragment
import com.belvaren.zqzx.util.BundleUtils
import com.belvaren.zqzx.widget.follow.FollowManager
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import crash.LoginChecker
import crash.RxUtils
import io.reactivex.Observable

/**
 * Acts as the callback for the more-tools dialog (favorite, delete, picture-in-picture) and as a
 * FollowManager listener.
 */
class VerticalVideoFragment : CompatFragment<FragmentVerticalVideoBinding>(),
    NewPostMoreToolFragment.PostToolCallback, UpdateListener {

    companion object {
        /**
         * The position is stored so that initView can put it on the root view's tag.
         */
        fun newInstance(data: NewsDetailBody, position: Int): VerticalVideoFragment {
            val fragment = VerticalVideoFragment()
            // The fragment's arguments Bundle keeps both values, so they are read again when the
            // fragment is recreated.
            fragment.arguments = Bundle().apply {
                putParcelable("data", data)
                putInt("position", position)
            }
            return fragment
        }
    }

    /**
     * Holds the body being shown. It is set in initView or by setBody and read by the click
     * handlers and by tracking. Handlers that use the captured body parameter do not see a later
     * setBody, but those that use detail do.
     */
    private var detail: NewsDetailBody? = null

    /**
     * Holds the last state passed to updateFollowIcon. requestFollow reads it to choose between
     * follow and unfollow.
     */
    private var following = false

    @get:JvmName("lazyShareHelper")
    private val shareHelper by lazy { createShareHelper() }
    /**
     * Both stay -1 until bindDetail runs; requestFollow does nothing while userId is -1.
     */
    private var followType = -1
    private var userId = -1L

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // The tag holds the position from newInstance, or null if no position argument was set.
        view.tag = requireArguments()["position"]
        val body = BundleUtils.getParcelableCompat(arguments, "data", NewsDetailBody::class.java)
        // With no body, no views are filled and no click handlers are set.
        if (body != null) {
            detail = body
            binding?.title?.text = detail?.name
            updateCommentCount(body)
            updateLikeView(body)
            // bindClicks must run before bindDetail, because bindDetail may call performClick on
            // the comment view and needs its listener in place.
            bindClicks(body)
            bindDetail(body)
            binding?.tvDesc?.let { JustTextHelper.attach(it) }
        }
    }

    fun updateCommentCount(body: NewsDetailBody) {
        // A null or empty count shows a fixed label in place of a number.
        if (body.interactionNum.isNullOrEmpty()) {
            binding?.comment?.text = "评论"
        } else {
            binding?.comment?.text = body.interactionNum
        }
    }

    @SuppressLint("SetTextI18n")
    fun bindDetail(body: NewsDetailBody) {
        val binding = binding ?: return
        binding.tvDesc.text = body.summary
        binding.tvDesc.isVisible = !body.summary.isNullOrEmpty()
        // The see-more row is hidden only when summary, creator name and flow editor are all
        // empty; for example, a flow editor alone keeps it visible.
        binding.llSeeMore.isGone = body.summary.isNullOrEmpty()
                && body.createUserName.isNullOrEmpty()
                && body.flowEditor.isNullOrEmpty()
        binding.title.text = body.title
        binding.tvTime.text = body.pubTime
        binding.tvTime.isVisible = !body.pubTime.isNullOrEmpty()
        // If createUserName is null the text is built anyway, but the next line hides the view, so
        // only a real name is shown.
        binding.tvEditData.text = "责任编辑：" + body.createUserName?.trim()
        binding.tvEditData.isVisible = !body.createUserName.isNullOrEmpty()
        binding.tvLcEditData.text = "流程编辑：" + body.flowEditor?.trim()
        binding.tvLcEditData.isVisible = !body.flowEditor.isNullOrEmpty()
        binding.tvTag.isVisible = body.original == "1"
        if (body.original == "1") {
            binding.tvTag.isVisible = true
        } else {
            binding.tvTag.isVisible = false
        }

        // Closing front comments disables the bottom bar and hides both the comment and like
        // counters.
        binding.llBottom.isEnabled = body.closeFrontComment.not()
        binding.comment.isVisible = body.closeFrontComment.not()
        binding.like.isVisible = body.closeFrontComment.not()
        binding.like.isVisible = body.closeFrontComment.not()
        binding.tvComment.setText(
            if (body.closeFrontComment) {
                R.string.m1
            } else {
                R.string.B1
            }
        )
        // Opens the comment dialog at once through the handler from bindClicks, but only when
        // comments are open.
        if (body.toComment && body.closeFrontComment.not()) {
            binding.comment.performClick()
        }
        // The source wins; the "@nickname" form is used only when there is no source. With
        // neither, tvSource keeps its old text.
        if (body.source.isNullOrEmpty().not()) {
            binding.tvSource.text = body.source
        } else {
            body.userInfo?.let { userInfo ->
                binding.tvSource.text = "@" + userInfo.nickname
            }
        }
        val userInfo = body.userInfo
        // The author row starts hidden and shows again only when userInfo exists.
        binding.llAuthor.isGone = true
        // userId and followType must be set before isFollowed, which looks up FollowManager with
        // them.
        userId = userInfo?.userId ?: -1L
        followType = FollowManager.instance.resolveUserType(userInfo)
        following = isFollowed()
        updateFollowIcon(following)
        body.userInfo?.let { userInfo ->
            binding.llAuthor.isGone = false
            ImageLoader.getInstance().displayImage(userInfo.pic, binding.ivAuthor)
        }
        immersionBar {
            titleBar(binding.llTop)
        }
    }

    override fun onUpdate(uid: Long, type: Int, following: Boolean) {
        // Both the user id and the follow type must match; updates for other users or types are
        // ignored.
        if (uid == userId && followType == type) {
            updateFollowIcon(following)
        }
    }

    fun updateLikeView(body: NewsDetailBody) {
        if (body.praiseTimes.isNullOrEmpty()) {
            binding?.like?.text = "点赞"
        } else {
            binding?.like?.text = body.praiseTimes
        }
        // Only the top drawable is set; it is chosen from isPraise on the body passed in.
        if (body.isPraise) {
            binding?.like?.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.k7, 0, 0
            )
        } else {
            binding?.like?.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.j7, 0, 0
            )
        }
    }

    /**
     * Replaces the body used by handlers and tracking but does not rebind any view.
     */
    fun setBody(body: NewsDetailBody?) {
        detail = body
    }

    fun toggleDetail() {
        // expand is the visibility before the toggle, so the icon and label are picked for the new
        // state: a visible panel is hidden and gets the M4 icon and the o2 text.
        val expand = binding?.llDetail?.isVisible == true
        binding?.llDetail?.isVisible = !expand
        binding?.ivSeeMore?.setImageResource(if (expand) R.drawable.M4 else R.drawable.H4)
        binding?.tvSeeMore?.text = getString(if (expand) R.string.o2 else R.string.p1)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Pairs with removeListener in onDetach, so onUpdate is only called while the fragment is
        // attached.
        FollowManager.instance.addListener(this)
    }

    override fun delete() {
        super.delete()
    }

    /**
     * Takes the item at the host pager's current position from the host adapter rather than from
     * detail, and sends cancel and contId. FavoriteCallback gets refreshFavorite to report the
     * result back to the dialog.
     */
    override fun doCollect(cancel: Boolean, refreshFavorite: (favorite: Boolean) -> Unit) {
        val hostActivity = context as VerticalVideoActivity
        val adapter = hostActivity.adapter
        val hostBinding = hostActivity.binding
        val position = hostBinding?.viewPager?.currentItem!!
        val body = adapter.getItemData(position)
        val map = HashMap<String, Any>(2)
        map["cancel"] = cancel
        map["contId"] = body.contId
        RetrofitUtil2.getInstance().getService(PaperService::class.java)
            .addFavorite(map)
            .compose(RxUtils.ioToMainThreadScheduler())
            .subscribe(FavoriteCallback(refreshFavorite, cancel, body))
    }

    override fun doOpenPid() {
        // Does nothing outside VerticalVideoActivity; the content and node ids passed on may be
        // null.
        if (activity is VerticalVideoActivity) {
            (activity as VerticalVideoActivity).openPip(
                detail?.contId, detail?.nodeInfo?.nodeId
            )
        }
    }

    override fun getGenericClass(): Class<FragmentVerticalVideoBinding> {
        return FragmentVerticalVideoBinding::class.java
    }

    override fun getLayoutResId(): Int {
        return R.layout.O2
    }

    override fun onDetach() {
        super.onDetach()
        FollowManager.instance.removeListener(this)
    }

    override fun onPause() {
        super.onPause()
        // Ends the page started by trackPageView in onResume, so each resume and pause forms one
        // tracked visit.
        PageTracker.instance.endArticleDetailsPage()
    }

    override fun onResume() {
        super.onResume()
        trackPageView()
    }

    private fun trackPageView() {
        // Does nothing when no body is set; a missing author is sent as an empty string.
        detail?.apply {
            PageTracker.instance.startArticleDetailsPage(
                requireActivity(),
                name,
                trackArticleType,
                author ?: "",
                contId.toString(), trackOriginality, "稿件详情\u2eda", "article_details_pg",
                trackPublishTime, ""
            )
        }
    }

    private fun createShareHelper(): NewsDetailsShareHelper {
        return NewsDetailsShareHelper()
    }

    fun updateFollowIcon(following: Boolean) {
        val binding = binding ?: return
        this.following = following
        binding.ivAdd.setImageResource(if (following) R.drawable.Oc else R.drawable.A5)
        // The add button is hidden when the author is the current user; the id is compared as a
        // string, so -1 becomes "-1".
        binding.ivAdd.isVisible = !UserManager.isCurrentUser(userId.toString())
    }

    fun isFollowed(): Boolean {
        val userInfo = detail?.userInfo
        val baseFollowed = userInfo != null && userInfo.isFollow
        val state = FollowManager.instance
            .getFollowState(userId, followType, baseFollowed)
        // A FollowManager state of -1 means no stored state, so the body's isFollow is used;
        // otherwise 1 means followed. For example, a state of 0 shows not followed even when
        // isFollow is true.
        return if (state != -1) state == 1 else baseFollowed
    }

    fun requestFollow() {
        if (userId == -1L) {
            return
        }
        // The request runs only after login. The icon is not changed here; it changes only through
        // updateFollowIcon, which onUpdate calls.
        LoginChecker.runAfterLoginDefault {
            if (following) {
                FollowManager.instance.unfollow(userId, followType)
            } else {
                FollowManager.instance.follow(userId, followType)
            }
        }
    }

    fun getBody(): NewsDetailBody? {
        return detail
    }

    fun getShareHelper(): NewsDetailsShareHelper = shareHelper

    fun bindClicks(body: NewsDetailBody) {
        // One map is reused for every like click of this binding, so keys put in by an earlier
        // click stay in it.
        val map = HashMap<String, Any>()
        binding?.like?.setOnClickListener { view ->
            if (LoginChecker.isLoggedIn()) {
                QuickTrackingEventUtils.trackArticleClick(requireActivity(), detail, "点赞")
                val service = RetrofitUtil2.getInstance().getService(PaperService::class.java)
                // The choice uses isPraise on the captured body: a liked body sends the removal
                // with objId and objType 1, otherwise a like with contId.
                val subscriber: Observable<PraiseResult> = if (body.isPraise) {
                    map["objId"] = body.contId
                    map["objType"] = 1
                    service.removePostLike(map)
                } else {
                    map["contId"] = body.contId
                    service.likeContLike(map)
                }
                subscriber
                    .compose(RxUtils.ioToMainThreadScheduler())
                    .subscribe(PraiseCallback(body, this))
            }
            CdpAutoTrackHelper.trackViewOnClick(view)
        }
        binding?.comment?.setOnClickListener { view ->
            if (detail != null && detail!!.contId == 0L) {
                CdpAutoTrackHelper.trackViewOnClick(view)
                return@setOnClickListener
            }
            CommentDialogFragment.newInstance(detail!!.contId, false)
                .show(childFragmentManager, "comment")
            CdpAutoTrackHelper.trackViewOnClick(view)
        }
        binding?.share?.setOnClickListener { view ->
            QuickTrackingEventUtils.trackArticleClick(requireActivity(), detail, "转发")
            // Without shareInfo nothing is shared. Cover sharing uses the lazily created
            // NewsDetailsShareHelper; any other case shares a link.
            body.shareInfo?.let {
                val listener = ForwardShareListener(requireActivity(), detail)
                if (it.supportCoverShare == true) {
                    getShareHelper().share(
                        body.contId,
                        it,
                        childFragmentManager,
                        listener
                    )
                } else {
                    LinkShareHelper().share(it, childFragmentManager, listener)
                }
            }
            CdpAutoTrackHelper.trackViewOnClick(view)
        }
        binding?.back?.setOnClickListener { view ->
            (context as? AppCompatActivity)?.finish()
            CdpAutoTrackHelper.trackViewOnClick(view)
        }
        binding?.llSeeMore?.setOnClickListener {
            toggleDetail()
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        binding?.ivOpenPip?.setOnClickListener {
            if (activity is VerticalVideoActivity) {
                (activity as VerticalVideoActivity).openPip(
                    detail?.contId, detail?.nodeInfo?.nodeId
                )
            }
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        binding?.tvMore?.setOnClickListener {
            val hostActivity = context as VerticalVideoActivity
            // The dialog is shown on the activity's fragment manager with this fragment as
            // callback, so its actions come back to doCollect, doOpenPid and delete.
            val dialog = NewPostMoreToolFragment
                .newInstance(body.contId, body.favorite, isVideo = false, isVertical = true)
            dialog.setCallback(this)
            dialog.showNow(hostActivity.supportFragmentManager, "NewPostMoreToolFragment")
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        binding?.ivAuthor?.setOnClickListener { view ->
            if (Throttle.isThrottled(view.id)) {
                CdpAutoTrackHelper.trackViewOnClick(view)
                return@setOnClickListener
            }
            // The personal home opens only when checkLogin(false) returns true.
            if (LoginChecker.checkLogin(false)) {
                RouterUtils.openPersonalHomeByBody(detail?.userInfo)
            }
            CdpAutoTrackHelper.trackViewOnClick(view)
        }
        binding?.ivAdd?.setOnClickListener { view ->
            if (Throttle.isThrottled(view.id)) {
                CdpAutoTrackHelper.trackViewOnClick(view)
                return@setOnClickListener
            }
            requestFollow()
            CdpAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
