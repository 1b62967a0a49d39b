/*
 * Binds one home-feed video card from a NewsDetailBody and handles its taps: title, time, editor
 * lines, source, author avatar, follow icon, like and comment labels, plus a collapsible detail
 * block. Follow state is kept in FollowManager under a userId plus the value from resolveUserType.
 * The holder gets pushed changes through onUpdate only between registerFollowListener and
 * unregisterFollowListener. Likes go to PaperService on an IO thread and return on the main
 * thread. Comment, share and more taps are passed to actionListener with codes 1, 2 and 3 and the
 * current item.
 */
package com.belvaren.zqzx.ui.main.fragment.home.video

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import app.callback.UpdateListener
import app.constants.RouterUtils
import app.image.ImageLoader
import app.throttle.Throttle
import app.user.UserManager
import api.config.ApiSubscriber
import api.config.RetrofitUtil2
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.PraiseResult
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.databinding.ItemCardHomeVideoVhBinding
import com.belvaren.zqzx.network.PaperService
import com.belvaren.zqzx.util.DimensionCache
import com.belvaren.zqzx.widget.follow.FollowManager
import crash.LoginChecker
import crash.RxUtils
import io.reactivex.Observable
import text.JustTextHelper

class HomeVideoVH(itemView: View, var actionListener: ((Int, NewsDetailBody?) -> Unit)? = null) : ViewHolderViewBindingWrapper<ItemCardHomeVideoVhBinding, NewsDetailBody>(itemView), UpdateListener {

    var following: Boolean = false
    var lastClickTime: Long = 0
    /**
     * The JVM accessors are named getFollowPosition/setFollowPosition, so Java callers see those
     * names.
     */
    @get:JvmName("getFollowPosition") @set:JvmName("setFollowPosition")
    var position: Int = -1 //指定那个单元
    var userId: Long = -1 //  关注用户的id

    //获取当前的关注状态
    private fun resolveFollowState(): Boolean {
        // A record in FollowManager wins over the server flag: isFollow false with a stored state
        // of 1 gives true, and a stored -1 falls back to false.
        val isFollowing: Boolean = getData()?.userInfo?.isFollow == true
        val state = FollowManager.instance.getFollowState(userId, position, isFollowing)
        // -1 表示没有记录的状态，使用原始值
        if (state != -1) {
            return state == 1
        }
        return isFollowing
    }

    //点击关注图标
    private fun onFollowClicked() {
        // userId stays -1 when the bound item has no userInfo, so there is nobody to follow.
        if (userId == -1L) {
            return
        }

        // The toggle runs only once the login check lets it through; the new state comes back
        // through onUpdate.
        LoginChecker.runAfterLoginDefault { toggleFollow(this) }
    }

    //开关关注
    private fun toggleFollow(vh: HomeVideoVH) {
        // The direction comes from the cached following flag, which updateFollowIcon keeps in step
        // with the icon.
        if (vh.following) {
            FollowManager.instance.unfollow(vh.userId, vh.position)
        } else {
            FollowManager.instance.follow(vh.userId, vh.position)
        }
    }

    private fun bindCommentCount(body: NewsDetailBody) {
        if (body.interactionNum.isNullOrEmpty()) {
            getBinding()?.comment?.text = "评论"
        } else {
            getBinding()?.comment?.text = body.interactionNum
        }
    }

    //获取视频容器
    val videoContainer: FrameLayout?
        get() = getBinding()?.videoViewRoot

    /**
     * Flips llDetail and syncs the arrow and label; after the loop isVisible holds the state from
     * before the flip.
     */
    private fun toggleDetailVisibility() {
        val binding = getBinding()
        if (binding == null) {
            return
        }
        val viewsToToggle = arrayOf<View>(binding.llDetail)
        var isVisible = true
        for (i in viewsToToggle.indices) {
            isVisible = viewsToToggle[i].visibility == View.VISIBLE
            viewsToToggle[i].visibility = if (isVisible) View.GONE else View.VISIBLE
        }
        // isVisible true means the block was just hidden, so H4 and o2 are shown; otherwise M4 and
        // p1.
        binding.ivSeeMore.setImageResource(if (isVisible) R.drawable.H4 else R.drawable.M4)
        binding.tvSeeMore.text = binding.llDetail.context.resources.getString(if (isVisible) R.string.o2 else R.string.p1)
    }

    private fun bindPraiseState(body: NewsDetailBody?) {
        if (body == null) {
            return
        }

        if (body.praiseTimes.isNullOrEmpty()) {
            getBinding()?.like?.text = "点赞"
        } else {
            getBinding()?.like?.text = body.praiseTimes
        }
        if (body.isPraise == true) {
            getBinding()?.like?.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.k7, 0, 0
            )
        } else {
            getBinding()?.like?.setCompoundDrawablesWithIntrinsicBounds(
                0, R.drawable.j7, 0, 0
            )
        }
    }

    /**
     * Needs login; removing a like also sends objId and objType 1 besides contId, and adding one
     * sends only contId.
     */
    fun togglePraise() {
        if (LoginChecker.checkLogin(true)) {
            val map = HashMap<String, Any?>()
            map["contId"] = getData()?.contId

            val observable: Observable<PraiseResult>
            val perfectPostService = RetrofitUtil2.getInstance().getService(
                PaperService::class.java
            )
            if (getData()?.isPraise == true) {
                map["objId"] = getData()?.contId
                map["objType"] = 1
                observable = perfectPostService.removePostLike(
                    map
                )
            } else {
                map["contId"] = getData()?.contId

                observable = perfectPostService.likeContLike(
                    map
                )
            }
            // The item is captured now so a late reply updates the body it was started for, even
            // if the holder has been rebound.
            val target = getData()
            observable.compose(
                RxUtils.ioToMainThreadScheduler()
            ).subscribe(object : ApiSubscriber<PraiseResult>() {
                override fun doNext(praiseResult: PraiseResult) {
                    target?.let {
                        it.praiseTimes = praiseResult.data.likeCount
                        // The count comes from the server, but the liked flag is flipped locally
                        // instead of being read from the reply.
                        it.isPraise = !(target?.isPraise ?: false)
                    }
                    // Redraw only if the holder still shows the same object; a recycled holder
                    // keeps its new item's labels.
                    if (getData() === target) {
                        bindPraiseState(target)
                    }
                }
            })
        }
    }

    override fun getBindingClass(): Class<ItemCardHomeVideoVhBinding> {
        return ItemCardHomeVideoVhBinding::class.java
    }

    @SuppressLint("SetTextI18n")
    override fun bind(body: NewsDetailBody?, pos: Int) {
        super.bind(body, pos)
        body?.let { data ->
            getBinding()?.run {
                // Forcing VISIBLE before the toggle means every bind starts with the detail block
                // collapsed (GONE) and the matching arrow and label.
                llDetail.visibility = View.VISIBLE
                toggleDetailVisibility()
                tvDesc.text = data.summary
                tvDesc.visibility = if (data.summary.isNullOrEmpty()) View.GONE else View.VISIBLE
                // The see-more row hides only when summary, creator name and flow editor are all
                // empty.
                llSeeMore.visibility = if (data.summary.isNullOrEmpty() && data.createUserName.isNullOrEmpty() && data.flowEditor.isNullOrEmpty()) View.GONE else View.VISIBLE
                title.text = data.title
                tvTime.text = data.pubTime
                tvTime.visibility = if (data.pubTime.isNullOrEmpty()) View.GONE else View.VISIBLE
                tvEditData.text = "责任编辑：${data.createUserName?.trim()}"
                tvEditData.visibility = if (data.createUserName.isNullOrEmpty()) View.GONE else View.VISIBLE
                tvLcEditData.text = "流程编辑：${data.flowEditor?.trim()}"
                tvLcEditData.visibility = if (data.flowEditor.isNullOrEmpty()) View.GONE else View.VISIBLE
                // Original items show tvTag and indent the source text by dp4; others reset that
                // left padding to 0.
                if (data.original == "1") {
                    tvSource.setPadding(
                        DimensionCache.instance.dp4,
                        tvSource.paddingTop,
                        tvSource.paddingRight,
                        tvSource.paddingBottom
                    )
                    tvTag.visibility = View.VISIBLE
                } else {
                    tvSource.setPadding(
                        0,
                        tvSource.paddingTop,
                        tvSource.paddingRight,
                        tvSource.paddingBottom
                    )
                    tvTag.visibility = View.GONE
                }
                // 屏蔽底部评论功能
                comment.visibility = if (data.closeFrontComment) View.GONE else View.VISIBLE
                like.visibility = if (data.closeFrontComment) View.GONE else View.VISIBLE
                like.visibility = if (data.closeFrontComment) View.GONE else View.VISIBLE
                // Opening straight into comments reuses the comment button's handler, so it goes
                // through the throttle and calls actionListener with 1.
                if (data.toComment && !data.closeFrontComment) {
                    comment.performClick()
                }
                val userInfo = data.userInfo
                // Source text wins; "@nickname" is used only when source is empty and userInfo
                // exists.
                if (!data.source.isNullOrEmpty()) {
                    tvSource.text = data.source
                } else if (userInfo != null) {
                    tvSource.text = "@" + userInfo.nickname
                }
                llAuthor.visibility = View.GONE
                // userId and position must be set before resolveFollowState, which looks up
                // FollowManager with them.
                userId = if (userInfo == null) -1 else userInfo.userId
                position = FollowManager.instance.resolveUserType(userInfo)
                following = resolveFollowState()
                updateFollowIcon(following)

                // The author block appears only when userInfo exists, after being hidden above.
                if (userInfo != null) {
                    llAuthor.visibility = View.VISIBLE
                    ImageLoader.getInstance().displayImage(userInfo.pic, ivAuthor)
                }

                bindPraiseState(data)
                bindCommentCount(data)
            }
        }
    }

    override fun onUpdate(userId: Long, position: Int, isFollowing: Boolean) {
        // Only updates that match both this holder's userId and position change the icon.
        if (userId == this.userId && this.position === position) {
            updateFollowIcon(isFollowing)
        }
    }

    //关注
    fun updateFollowIcon(isFollowing: Boolean) {
        val binding = getBinding()
        if (binding == null) {
            return
        }

        // The cached flag is stored here so the next follow tap goes the right way.
        following = isFollowing
        binding.ivFollow.setImageResource(
            if (isFollowing) R.drawable.Oc else R.drawable.A5
        )
        // The follow icon is hidden when the card's user is the logged-in user.
        binding.ivFollow.visibility = if (UserManager.isCurrentUser(userId.toString())) View.GONE else View.VISIBLE
    }

    //注册监听
    fun registerFollowListener() {
        FollowManager.instance.addListener(this)
    }

    //解除监听
    fun unregisterFollowListener() {
        FollowManager.instance.removeListener(this)
    }

    /**
     * The handlers are attached once per holder and read getData() when tapped, so they follow
     * whatever item is bound.
     */
    init {
        position = -1
        userId = -1

        getBinding()?.run {
            // 双击点赞
            root.setOnClickListener {
                // Two taps on the card within 300 ms toggle the like. lastClickTime moves on every
                // tap, so a third quick tap measures from the second one.
                val now = System.currentTimeMillis()
                if (now - lastClickTime < 300) {
                    togglePraise()
                }
                lastClickTime = now
            }
            llAuthor.setOnClickListener {
                // Repeated taps are filtered per view id before any action runs.
                if (Throttle.isThrottled(it.id)) {
                    return@setOnClickListener
                }
                if (LoginChecker.checkLogin(false)) {
                    // The author's page opens from the current item's userInfo only after the
                    // non-prompting login check passes.
                    RouterUtils.openPersonalHomeByBody(getData()?.userInfo)
                }
            }
            ivFollow.setOnClickListener {
                if (Throttle.isThrottled(it.id)) {
                    return@setOnClickListener
                }
                onFollowClicked()
            }
            like.setOnClickListener {
                if (Throttle.isThrottled(it.id)) {
                    return@setOnClickListener
                }
                togglePraise()
            }
            comment.setOnClickListener {
                if (Throttle.isThrottled(it.id)) {
                    return@setOnClickListener
                }
                actionListener?.invoke(1, getData())
            }
            share.setOnClickListener {
                if (Throttle.isThrottled(it.id)) {
                    return@setOnClickListener
                }
                actionListener?.invoke(2, getData())
            }
            llSeeMore.setOnClickListener {
                if (Throttle.isThrottled(it.id)) {
                    return@setOnClickListener
                }
                toggleDetailVisibility()
            }
            tvMore.setOnClickListener {
                if (Throttle.isThrottled(it.id)) {
                    return@setOnClickListener
                }
                actionListener?.invoke(3, getData())
            }
            // JustTextHelper is attached once here, not on each bind.
            JustTextHelper.attach(tvDesc)
        }
    }
}
