/*
 * Shows one message row: sender avatar, name, reply text and time, the user's quoted comment, and
 * then either a titled card or, when postObjInfo is set, a circle post block. Click listeners are
 * attached once in init and read the message field at click time. Because bind replaces that
 * field, a recycled holder opens the item it currently shows.
 */
package com.belvaren.zqzx.ui.mine.message.viewholder

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.constants.RouterUtils
import app.device.DisplayUtils
import app.image.ImageLoader

import com.belvaren.zqzx.body.MsgBody
import com.belvaren.zqzx.databinding.ItemMyMessageBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

import span.RoundBackgroundSpan

class MyMessageViewHolder(private val binding: ItemMyMessageBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Null until the first bind; a click before then passes null to the router.
     */
    private var message: MsgBody? = null

    init {
        binding.tvContentTitle.setOnClickListener {

            RouterUtils.openCardPage(message?.objInfo)
            CdpAutoTrackHelper.trackViewOnClick(it)

        }
        binding.personalUserPic.setOnClickListener {

            RouterUtils.openPersonalHomeByBody(message?.userInfo)
            CdpAutoTrackHelper.trackViewOnClick(it)

        }
        binding.llCommentLayout.setOnClickListener {

            RouterUtils.openCardPage(message?.objInfo)
            CdpAutoTrackHelper.trackViewOnClick(it)

        }
        // Before opening, this copies postId into contId on the bound message's own postObjInfo,
        // using 0 when postId is null. The assignment is skipped when postObjInfo is null.
        binding.llCircleComment.setOnClickListener {

            message?.postObjInfo?.contId = message?.postObjInfo?.postId ?: 0
            RouterUtils.openCardPage(message?.postObjInfo)
            CdpAutoTrackHelper.trackViewOnClick(it)

        }
    }

    @SuppressLint("SetTextI18n")
    fun bind(msgBody: MsgBody) {
        message = msgBody


        ImageLoader.getInstance()
            .displayImage(msgBody.userInfo?.pic, binding.personalUserPic)

        binding.replyName.text = msgBody.userInfo?.nickname

        binding.tvReply.text = msgBody.content

        binding.tvPushtime.text = msgBody.pubTime


        val quoteInfo = msgBody.quoteInfo
        // When there is no quote, the comment line shows only its label.
        val content = quoteInfo?.content ?: ""

        binding.tvYouReplyContent.text = "你的评论:${content}"

        // The single leading space carries a RoundBackgroundSpan built with 32dp converted to
        // pixels, and the object name is appended after it without that span.
        val title = SpannableStringBuilder(" ")
        val padding = DisplayUtils.dpToPx(32f, itemView.context)
        title.setSpan(RoundBackgroundSpan(padding) , 0 , 1 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        title.append(msgBody.objInfo?.name ?: "")
        binding.tvContentTitle.text = title




        // Visibility is reset on every bind because holders are recycled. Without this reset, a
        // row that once showed a circle post would keep that layout for a plain message.
        binding.tvTag.visibility = View.VISIBLE
        binding.tvContentTitle.visibility = View.VISIBLE
        binding.llCircleComment.visibility = View.GONE
        msgBody.postObjInfo?.let {

            binding.tvTag.visibility = View.GONE
            binding.tvContentTitle.visibility = View.GONE
            binding.llCircleComment.visibility = View.VISIBLE

            ImageLoader.getInstance()
                .displayImage(it.circle?.avatarUrl, binding.ivDtPic)

            binding.tvDtName.text = it.circle?.circleName

            binding.tvTitle.text = it.content

            ImageLoader.getInstance()
                .displayImage(it.userInfo?.pic, binding.ivUserPic)

            binding.tvUserName.text = "${it.userInfo?.nickname} 发布动态"
        }

    }

}
