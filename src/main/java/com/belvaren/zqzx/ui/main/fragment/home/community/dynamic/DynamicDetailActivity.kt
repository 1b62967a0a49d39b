/*
 * Shows one community post, chosen by an id from the launching intent, with its comment list and a
 * bottom bar whose controls depend on the post's audit status. loadDetail asks
 * DynamicDetailPresenter for the post. onDetailSuccess fills the bar, the praise widget and the
 * adapter, then loadComments fetches the first comment page, and load-more fetches later pages.
 * Login changes and circle events set needRefresh, and the detail reloads once the screen is
 * resumed, either at once or in onResume. The comment, praise and share buttons check the cached
 * detail body, and commenting also checks currentUserId, which is captured when a detail load
 * succeeds.
 */
package com.belvaren.zqzx.ui.main.fragment.home.community.dynamic

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bratetia.http.exception.ApiException
import com.gyf.immersionbar.ktx.immersionBar
import com.belvaren.zqzx.R
import com.belvaren.zqzx.base.BaseCompatActivity
import com.belvaren.zqzx.base.dialog.CompatDialog
import com.belvaren.zqzx.body.CommentBody
import com.belvaren.zqzx.body.DynamicDetailBody
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.body.PageBody
import com.belvaren.zqzx.databinding.ActivityDynamicDetailBinding
import com.belvaren.zqzx.lib.network.NetUtils
import com.belvaren.zqzx.share.body.ShareType
import com.belvaren.zqzx.share.helper.LinkShareHelper
import com.belvaren.zqzx.share.platform.ShareToastListener
import com.belvaren.zqzx.ui.dialog.post.NewPostMoreToolFragment
import com.belvaren.zqzx.ui.main.base.comment.adpater.NormalCommentAdapter
import com.belvaren.zqzx.ui.main.base.comment.input.CommentInputFragment
import com.belvaren.zqzx.ui.main.fragment.home.community.dynamic.adapter.DynamicDetailAdapter
import com.belvaren.zqzx.util.DialogUtils
import app.model.CircleChangedEvent
import app.model.DynamicDeleteEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.belvaren.zqzx.util.ViewStateUtils
import app.throttle.Throttle
import app.lifecycle.ToastUtils
import app.user.UserManager

class DynamicDetailActivity : BaseCompatActivity<ActivityDynamicDetailBinding>(), UserManager.UserStateListener {

    /**
     * -1 means no id was passed; loadDetail and showCommentInput return early while it holds this
     * value.
     */
    private var contId: Long = -1L
    val presenter by lazy { DynamicDetailPresenter(lifecycle) }
    /**
     * The lazy adapter reads contId on first access, which happens in onAfterCreated after contId
     * is read from the intent; touching commentAdapter before that point would bind it to -1.
     */
    val commentAdapter by lazy { DynamicDetailAdapter("dynamic_detail", contId) }
    private val shareHelper by lazy { LinkShareHelper() }
    /**
     * Stays null until the first successful detail load, so isAuditPassed and hasCommentPermission
     * both return false until then.
     */
    private var detailBody: DynamicDetailBody? = null
    /**
     * Set by login and circle events and cleared only when a detail load succeeds, so a failed
     * reload is retried on the next onResume.
     */
    private var needRefresh: Boolean = false
    /**
     * The user id at the time of the last successful detail load; hasCommentPermission refuses
     * comments when it no longer matches the logged-in user.
     */
    private var currentUserId: String? = null

    override fun getGenericClass(): Class<ActivityDynamicDetailBinding> {
        return ActivityDynamicDetailBinding::class.java
    }

    override fun getLayoutResId(): Int {
        return R.layout.h
    }

    override fun onAfterCreated(savedInstanceState: Bundle?) {
        super.onAfterCreated(savedInstanceState)
        // Both registrations are undone in onDestroy; they happen before the binding check below,
        // so they stay in place even if that check returns.
        EventBus.getDefault().register(this)
        UserManager.registerStateListener(this)
        contId = intent.getLongExtra("key_cont_id", -1L)
        // With no binding, no listeners are attached and nothing is loaded.
        val db = binding ?: return
        immersionBar {
            statusBarDarkFont(true)
            titleBar(db.stateBar)
        }
        db.ivBack.setOnClickListener { onBackClick(it) }
        db.ivMore.setOnClickListener { onMoreClick(it) }
        db.postComment.setOnClickListener { onCommentClick(it) }
        db.postSwitch.setOnClickListener { onSwitchClick(it) }
        db.ivLikeUnselect.setOnClickListener { onPraiseClick(it) }
        db.postShare.setOnClickListener { onShareClick(it) }
        db.switchLayout.setErrorClickListener { onErrorRetryClick(it) }
        db.switchLayout.setSvrMsgClickListener { onServerMsgRetryClick(it) }
        db.switchLayout.setEmptyClickListener { onEmptyRetryClick(it) }
        db.refreshLayout.setOnRefreshListener { onRefresh() }
        db.refreshLayout.setOnLoadMoreListener { onLoadMore() }
        // User pull-to-refresh is off; the first comment page is loaded from onDetailSuccess
        // instead, and the refresh layout is used only for load-more.
        db.refreshLayout.setEnableRefresh(false)
        (commentAdapter.commentAdapter.adapter as? NormalCommentAdapter)?.countListener = { count ->
            updateCommentCount(db, count.toInt())
        }
        // The comment adapter's count callback updates the badge next to the comment icon, and its
        // canCommentProvider runs the same checks as the comment button.
        db.recyclerView.setLayoutManager(LinearLayoutManager(this))
        db.recyclerView.setAdapter(commentAdapter)
        db.recyclerView.setNestedScrollingEnabled(false)
        (commentAdapter.commentAdapter.adapter as? NormalCommentAdapter)?.canCommentProvider = { canComment() }
        // Called last, so all click and refresh listeners exist before any result arrives.
        loadDetail()
    }

    private fun onRefresh() {
        loadComments()
    }

    private fun onLoadMore() {
        reloadComments()
    }

    /**
     * A count of 0 hides the badge, 42 shows "42", and 150 shows "99+".
     */
    private fun updateCommentCount(db: ActivityDynamicDetailBinding, count: Int) {
        db.postSwitchTxt.setVisibility(if (count > 0) View.VISIBLE else View.GONE)
        if (count > 99) {
            db.postSwitchTxt.setText("99+")
        } else {
            db.postSwitchTxt.setText(count.toString())
        }
    }

    private fun canComment(): Boolean {
        return checkCanComment()
    }

    fun showMoreMenu() {
        // The last argument tells the menu whether the post's author is the logged-in user; it is
        // false while detailBody is null.
        val fragment = NewPostMoreToolFragment.newInstance(
            contId, false, true, false, true,
            UserManager.isCurrentUser(detailBody?.post?.userInfo?.userId?.toString())
        )
        fragment.setPostToolCallback(object : NewPostMoreToolFragment.PostToolCallback {
            override fun doCollect(isFavorite: Boolean, refreshFavorite: (Boolean) -> Unit) {
            }

            override fun delete() {
                confirmDelete()
            }
        })
        fragment.showNow(supportFragmentManager, "NewPostMoreToolFragment")
    }

    /**
     * Each guard returns silently except checkCanComment, which shows its own toast.
     */
    private fun showCommentInput() {
        if (contId == -1L) {
            return
        }
        if (!checkCanComment()) {
            return
        }
        // Showing a dialog fragment after the activity state is saved is not allowed, so the tap
        // is dropped.
        if (supportFragmentManager.isStateSaved) {
            return
        }
        // An existing fragment with the "comment" tag blocks a second input from opening.
        val existing = supportFragmentManager.findFragmentByTag("comment")
        if (existing != null) {
            return
        }
        val fragment = CommentInputFragment.newInstance(true)
        fragment.setData(contId)
        fragment.setCallbacks({ comment -> onCommentSent(comment) }, { error -> onCommentError(error) })
        fragment.showComment(supportFragmentManager)
    }

    private fun onCommentError(error: Throwable?) {
    }

    private fun onCommentSent(comment: CommentBody) {
        if (isActive()) {
            // A sent comment is inserted at position 0, so it appears first without reloading the
            // list.
            commentAdapter.addComment(comment, 0)
        }
    }

    private fun loadComments() {
        presenter.loadFirstPage(
            contId,
            onSuccess = { page -> onCommentsLoaded(page) },
            onError = { error -> onCommentsError(error) }
        )
    }

    private fun reloadComments() {
        presenter.loadNextPage(contId, { page -> onMoreCommentsLoaded(page) }, { error -> onCommentsError(error) })
    }

    private fun onCommentsLoaded(page: PageBody<CommentBody>?) {
        if (!isActive()) {
            return
        }
        // setComments replaces the list, while addComments in onMoreCommentsLoaded appends to it;
        // in both cases load-more is enabled by the presenter's hasNextPage, not by page.hasNext.
        commentAdapter.setComments(page?.list, page?.hasNext ?: false)
        finishLoading(presenter.hasNextPage())
    }

    private fun onMoreCommentsLoaded(page: PageBody<CommentBody>?) {
        if (!isActive()) {
            return
        }
        commentAdapter.addComments(page?.list, page?.hasNext ?: false)
        finishLoading(presenter.hasNextPage())
    }

    private fun onCommentsError(error: ApiException) {
        // Errors only stop the spinners; the list keeps whatever it already shows.
        finishLoading(presenter.hasNextPage())
    }

    fun finishLoading(enableLoadMore: Boolean, error: Throwable? = null) {
        val db = binding ?: return
        ViewStateUtils.finishRefreshAndLoad(db.refreshLayout)
        db.refreshLayout.setEnableLoadMore(enableLoadMore)
    }

    private fun loadDetail() {
        if (contId == -1L) {
            return
        }
        if (!isActive()) {
            return
        }
        val db = binding
        // The full-screen loading state appears only when no comments are shown and it is not
        // already loading, so a reload over existing content does not blank the screen.
        if (db != null && !db.switchLayout.isLoading() && commentAdapter.isEmpty()) {
            db.switchLayout.showLoading()
        }
        presenter.loadDetails(contId, { body -> onDetailSuccess(body) }, { error -> onDetailFailure(error) })
    }

    private fun onDetailSuccess(body: DynamicDetailBody) {
        if (!isActive()) {
            return
        }
        needRefresh = false
        currentUserId = UserManager.getUserId2()
        val db = binding ?: return
        detailBody = body
        db.llBottom.setVisibility(View.VISIBLE)
        // A passed audit shows the comment count, the praise widget and one set of share and
        // comment icons; otherwise a second icon set is shown and the plain like button replaces
        // the praise widget.
        val isAuditPassed = isAuditPassed()
        if (isAuditPassed) {
            // 审核通过状态
            db.postSwitchTxt.setVisibility(View.VISIBLE)
            db.postSwitchImg.setImageResource(R.drawable.k6)
            db.postPraiseCommon.setVisibility(View.VISIBLE)
            db.ivLikeUnselect.setVisibility(View.GONE)
            db.postShare.setImageResource(R.drawable.L6)
        } else {
            // 未审核通过状态
            db.postSwitchTxt.setVisibility(View.GONE)
            db.postSwitchImg.setImageResource(R.drawable.Sa)
            db.postPraiseCommon.setVisibility(View.GONE)
            db.ivLikeUnselect.setVisibility(View.VISIBLE)
            db.postShare.setImageResource(R.drawable.Ua)
        }
        ViewStateUtils.finishRefreshAndLoad(db.refreshLayout)
        db.switchLayout.showContent()
        val praiseView = db.postPraiseCommon
        // The praise widget takes a NewsDetailBody, so one is built from the post's fields; a
        // missing postId becomes 0 and a missing isPraise becomes false.
        val praiseBody = NewsDetailBody()
        praiseBody.praiseType = 3
        praiseBody.isPraise = detailBody?.post?.isPraise ?: false
        praiseBody.contId = detailBody?.post?.postId ?: 0L
        praiseBody.praiseTimes = detailBody?.post?.praiseTimes
        praiseView.body = praiseBody

        commentAdapter.bindDetail(detailBody, isAuditPassed)
        // Comments are requested only after the detail arrives, so a failed detail load never
        // fetches comments.
        loadComments()
    }

    private fun onDetailFailure(error: ApiException) {
        if (!isActive()) {
            return
        }
        binding?.refreshLayout?.let { ViewStateUtils.finishRefreshAndLoad(it) }
        val db = binding
        // An error page appears only when the list is empty and content is not already showing;
        // the connection state decides between the error view and the no-network view.
        if (db != null && commentAdapter.isEmpty()) {
            if (db.switchLayout.isShowingContent()) {
                return
            } else {
                if (NetUtils.isConnected()) {
                    db.switchLayout.showError()
                } else {
                    db.switchLayout.showNoNetwork()
                }
            }
        }
    }

    private fun onBackClick(view: View) {
        // Throttle is keyed by view id, so rapid repeat taps on the same button are ignored.
        if (Throttle.isThrottled(view.id)) {
            return
        }
        finish()
    }

    private fun onMoreClick(view: View) {
        if (Throttle.isThrottled(view.id)) {
            return
        }
        showMoreMenu()
    }

    private fun onCommentClick(view: View) {
        if (Throttle.isThrottled(view.id)) {
            return
        }
        showCommentInput()
    }

    private fun onSwitchClick(view: View) {
        if (Throttle.isThrottled(view.id)) {
            return
        }
        // The result is discarded; the tap only triggers the toasts from checkCanComment when
        // commenting is not allowed.
        checkCanComment()
    }

    private fun onPraiseClick(view: View) {
        if (Throttle.isThrottled(view.id)) {
            return
        }
        // The like button is visible only before the audit passes, so a tap here only shows the
        // audit toast.
        if (!isAuditPassed()) {
            ToastUtils.show("审核中，暂不支持点赞")
        }
    }

    private fun onShareClick(view: View) {
        if (Throttle.isThrottled(view.id)) {
            return
        }
        if (!isAuditPassed()) {
            ToastUtils.show("审核中，暂不支持分享")
            return
        }
        val shareInfo = detailBody?.shareInfo
        // Without share info from the detail, the tap does nothing.
        if (shareInfo != null) {
            val callback = ShareCallback(this)
            shareHelper.share(shareInfo, supportFragmentManager, callback)
        }
    }

    private fun onErrorRetryClick(view: View) {
        loadDetail()
    }

    private fun onServerMsgRetryClick(view: View) {
        loadDetail()
    }

    private fun onEmptyRetryClick(view: View) {
        loadDetail()
    }

    private fun onDeleteConfirmed(dialog: CompatDialog) {
        dialog.dismiss()
        presenter.deletePost(contId, { result -> onDeleteSuccess(result) }, { error -> onDeleteError(error) })
    }

    private fun onDeleteSuccess(result: Any?) {
        ToastUtils.show("删除成功")
        // The delete event is posted before finish so that other screens can drop the post.
        EventBus.getDefault().post(DynamicDeleteEvent(contId))
        finish()
    }

    private fun onDeleteError(error: ApiException) {
        // API errors show the server's message; other failures show a generic string resource.
        ToastUtils.show(if (error.isApi) error.message else getString(R.string.s6))
    }

    private fun isActive(): Boolean {
        // Every async callback checks this first, so results that arrive after the activity closes
        // do not touch its views.
        return !isFinishing && !isDestroyed
    }

    fun confirmDelete() {
        DialogUtils.showCommonDialog(this, "确定删除吗？", null, { dialog -> onDeleteConfirmed(dialog) })
    }

    private fun isAuditPassed(): Boolean {
        // A null detail or post compares unequal to 1, so an unloaded post counts as not passed.
        return detailBody?.post?.auditStatus == 1
    }

    // Comments need the same user the detail was loaded for; circles with join type 1 also require membership.
    fun hasCommentPermission(): Boolean {
        if (currentUserId != UserManager.getUserId2()) {
            return false
        }
        val body = detailBody ?: return false
        // A canComment value sent with the detail overrides the circle membership rule below.
        val canComment = body.canComment
        if (canComment != null) {
            return canComment
        }
        val circle = body.circle
        if (circle != null) {
            val joinType = circle.joinType
            if (joinType != null && joinType == 1) {
                val circle2 = body.circle
                if (circle2 == null || !circle2.isFollow) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * The checks run in this order: first the activity must still be active, then the audit must
     * have passed, then the user needs permission. Each failing check after the first shows its
     * own toast.
     */
    fun checkCanComment(): Boolean {
        if (!isActive()) {
            return false
        }
        if (!isAuditPassed()) {
            ToastUtils.show("审核中，暂不支持评论")
            return false
        }
        if (!hasCommentPermission()) {
            ToastUtils.showRes(R.string.D1)
            return false
        }
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCircleChanged(event: CircleChangedEvent) {
        needRefresh = true
        // While the screen is not resumed, the reload waits for onResume, which sees needRefresh.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            loadDetail()
        }
    }

    override fun onDestroy() {
        UserManager.unregisterStateListener(this)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (needRefresh) {
            loadDetail()
        }
    }

    private fun refreshIfResumed() {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) && isActive()) {
            loadDetail()
        }
    }

    override fun userStateChange(isLoggedIn: Boolean) {
        needRefresh = true
        // Posting to the root view defers the check until the current call returns; without a
        // binding nothing reloads now, but needRefresh still triggers a reload in onResume.
        binding?.root?.post { refreshIfResumed() }
    }

    /**
     * Holds the activity so that a successful share can be reported through its presenter with the
     * post id.
     */
    private class ShareCallback(private val activity: DynamicDetailActivity) : ShareToastListener() {

        override fun onSucceeded(platFormType: ShareType) {
            super.onSucceeded(platFormType)
            activity.presenter.uploadLog2(activity.contId)
        }
    }
}
