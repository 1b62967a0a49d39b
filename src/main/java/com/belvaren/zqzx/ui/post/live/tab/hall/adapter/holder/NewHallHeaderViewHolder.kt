/*
 * Binds a news detail into a list header row and keeps its live-subscribe button in step with
 * SubscribeManager. bindDetail stores the detail, picks either the user-info layout or the
 * author/source layout, and, when liveInfo is present, resolves the subscribed state and paints
 * the button. Each click goes through a companion function that routes to a node or personal home
 * page and reports the click to CdpAutoTrackHelper. The subscribe click hands toggleSubscribe to
 * LoginChecker. registerListener and unregisterListener add and remove this holder so
 * onSubscriptionChanged can repaint the button for the matching contId.
 */
package com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.constants.RouterUtils
import app.image.ImageLoader
import app.live.SubscribeManager
import app.util2.ActivityUtils
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.databinding.ItemHallHeaderViewBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import crash.LoginChecker

class NewHallHeaderViewHolder(
    val binding: ItemHallHeaderViewBinding) : RecyclerView.ViewHolder(binding.root), SubscribeManager.SubscribeListener {

    /**
     * Listeners are set once per holder and read newsDetail at click time, so they act on whatever
     * detail was bound last; before any bind, the route calls are skipped because newsDetail is
     * null.
     */
    init {
        binding.tvSourceNode.setOnClickListener { onSourceNodeClick(this, it) }
        binding.liveSubscribe.setOnClickListener { onSubscribeClick(this, it) }
        binding.ivQingnianbao.setOnClickListener { onAvatarClick(this, it) }
        binding.llQingnianbao.setOnClickListener { onAuthorClick(this, it) }

    }

    var newsDetail: NewsDetailBody? = null
    /**
     * Cached state that toggleSubscribe reads to choose subscribe or unsubscribe; bindDetail and
     * updateSubscribeButton set it.
     */
    private var subscribed = false

    companion object {

        fun onSourceNodeClick(holder: NewHallHeaderViewHolder, v: View?) {
            // The nullable String equals gives false when the detail or its original is null, so
            // only the click tracking runs then.
            if (holder.newsDetail?.original.equals("1")) {
                RouterUtils.openNode(holder.newsDetail?.nodeInfo)
            }
            CdpAutoTrackHelper.trackViewOnClick(v)

        }

        fun onSubscribeClick(holder: NewHallHeaderViewHolder, v: View?) {
            holder.subscribeAsync()
            CdpAutoTrackHelper.trackViewOnClick(v)
        }

        fun onAvatarClick(holder: NewHallHeaderViewHolder, v: View?) {
            holder.newsDetail?.userInfo?.let { RouterUtils.openPersonalHomeByBody(it) }
            CdpAutoTrackHelper.trackViewOnClick(v)
        }

        fun onAuthorClick(holder: NewHallHeaderViewHolder, v: View?) {
            holder.newsDetail?.userInfo?.let { RouterUtils.openPersonalHomeByBody(it) }
            CdpAutoTrackHelper.trackViewOnClick(v)
        }


        /**
         * The action is chosen from the cached flag, not by asking the manager; a missing contId
         * is sent as -1. Nothing here repaints the button, which changes only when
         * updateSubscribeButton runs, for example from onSubscriptionChanged.
         */
        private fun toggleSubscribe(holder: NewHallHeaderViewHolder) {
            if (holder.subscribed) {
                val instanceLazy = SubscribeManager.getInstance()
                val contId = holder.newsDetail?.contId ?: -1L
                instanceLazy.unsubscribe(contId)
            } else {
                val instanceLazy = SubscribeManager.getInstance()
                val contId = holder.newsDetail?.contId ?: -1L
                instanceLazy.subscribe(contId)
            }
        }

    }

    /**
     * Events for other contIds, and all events while no detail is bound, are ignored.
     */
    override fun onSubscriptionChanged(contId: Long, isSubscribed: Boolean) {
        newsDetail?.let { detail ->
            if (contId == detail.contId) {
                updateSubscribeButton(isSubscribed)
            }
        }
    }

    fun bindDetail(detail: NewsDetailBody) {
        newsDetail = detail
        // tvTime and llSubscribe are reset first because a recycled holder may still show the
        // previous detail's state.
        binding.tvTime.visibility = View.VISIBLE

        binding.llSubscribe.visibility = View.GONE
        val userInfo = detail.userInfo
        if (userInfo != null) {
            binding.llAuthor.visibility = View.GONE
            binding.llContent.visibility = View.VISIBLE
            binding.tvQingianbaoTag.text = userInfo.nickname.toString()
            binding.ivTag.visibility = if (userInfo.userType == 4) View.VISIBLE else View.GONE
            ImageLoader.getInstance().displayImage(userInfo.pic, binding.ivQingnianbao, ImageLoader.errorOptions())
            binding.tvTime.text = detail.pubTime
            binding.tvFollow.followStyleType = 1
            binding.tvFollow.userBody = userInfo
        } else {
            binding.llAuthor.visibility = View.VISIBLE
            binding.llContent.visibility = View.GONE
            if (detail.original.equals("1")) {
                binding.tvOriginal.visibility = View.VISIBLE
                binding.tvAuthor.text = detail.author
                binding.tvSourceNode.text = "示例新闻·" + detail.nodeInfo?.name + ">"
                binding.tvTime.text = detail.pubTime
            } else {
                binding.tvOriginal.visibility = View.GONE
                binding.tvSourceNode.text = detail.source
                binding.tvAuthor.text = detail.pubTime
                binding.tvTime.visibility = View.GONE
            }

        }
        // Live info overrides the branches above: tvTime is always hidden, and the subscribe row
        // shows only for liveType 2, though the subscribed state is resolved for any live type.
        detail.liveInfo?.let {
            binding.tvTime.visibility = View.GONE
            binding.llSubscribe.visibility = if (it.liveType == 2) View.VISIBLE else View.GONE
            binding.tvSubscribeTitle.visibility = if (it.liveType == 2) View.VISIBLE else View.GONE
            binding.tvSubscribeTime.text = it.startTime
            subscribed = resolveSubscribed()
            updateSubscribeButton(subscribed)
        }
        binding.tvEditData.setText("责任编辑:" + detail.createUserName)

        binding.tvEditData.visibility =
            if (detail.createUserName == null || detail.createUserName!!.isEmpty()) View.GONE else View.VISIBLE
        binding.tvLcEditData.text = ("流程编辑：" + detail.flowEditor?.trim())
        binding.tvLcEditData.visibility = if (detail.flowEditor == null || detail.flowEditor!!.isEmpty()) View.GONE else View.VISIBLE
        binding.tvTitle.text = detail.name
        binding.tvDesc.text = detail.summary
        binding.tvDesc.visibility = if (detail.summary == null || detail.summary!!.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * The flag is stored as well, so the next tap takes the opposite action. The text comes from
     * the top activity context, the color from the row's own context.
     */
    fun updateSubscribeButton(isSubscribed: Boolean) {
        subscribed = isSubscribed

        if (isSubscribed) {
            binding.liveSubscribe.text = ActivityUtils.getTopContext().getString(R.string.sb)
            binding.liveSubscribe.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.y
                )
            )
        } else {
            binding.liveSubscribe.text = ActivityUtils.getTopContext().getString(R.string.qb)
            binding.liveSubscribe.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.G
                )
            )
        }
    }

    /**
     * Example: bookLive true with a manager state of 0 gives false, and a state of -1 gives true;
     * any state other than 1 or -1 counts as not subscribed.
     */
    private fun resolveSubscribed(): Boolean {
        val newsDetail = this.newsDetail
        val defaultState = newsDetail?.liveInfo?.bookLive ?: false
        val state = SubscribeManager.getInstance().getSubscribeState(newsDetail?.contId ?: -1L, defaultState)
        // The manager's state wins over liveInfo.bookLive unless it reports -1
        return if (state == -1) {
            defaultState
        } else {
            state == 1
        }
    }

    fun subscribeAsync() {
        // The toggle is wrapped in a Runnable and given to LoginChecker, which decides when it
        // runs.
        LoginChecker.runAfterLoginDefault(Runnable {
            toggleSubscribe(
                this@NewHallHeaderViewHolder
            )
        })
    }

    fun registerListener() {
        SubscribeManager.getInstance().addListener(this)
    }

    fun unregisterListener() {
        SubscribeManager.getInstance().removeListener(this)
    }
}
