/*
 * Binds one personal comment entry to an item layout, showing either the article it was posted on
 * or a community post with its circle and author. bind stores the body in a field that the click
 * listeners read later, and those listeners are set once at construction. So a click always acts
 * on whatever body was bound last. A click opens the article card when one is present, otherwise
 * the community object.
 */
package com.belvaren.zqzx.ui.mine.comment.viewholder

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.body.CommentBody
import com.belvaren.zqzx.databinding.ItemPersonalCommentBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.device.DisplayUtils
import app.image.ImageLoader
import app.constants.RouterUtils
import span.RoundBackgroundSpan

class CommentViewHolder(
    private val commentId: Long,
    from: String,
    val binding: ItemPersonalCommentBinding
) : RecyclerView.ViewHolder(binding.root) {

    private val source: String = from

    /**
     * Null until the first bind; the listeners reach it through safe calls rather than holding a
     * body of their own.
     */
    private var commentBody: CommentBody? = null

    init {
        binding.tvContent.setOnClickListener { v: View ->
            RouterUtils.openCard(commentBody?.contObject)
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
        itemView.setOnClickListener { v: View ->
            if (commentBody?.contObject != null) {
                RouterUtils.openCard(commentBody?.contObject)
            } else {
                // Copies postId into contId (0 when postId is null) on the bound body itself
                // before opening it, so the change stays on that object after the click.
                commentBody?.communityObject?.contId = commentBody?.communityObject?.postId ?: 0L
                RouterUtils.openCard(commentBody?.communityObject)
            }
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
    }

    fun bind(body: CommentBody) {
        commentBody = body
        binding.tvTime.text = body.pubTime
        binding.tvComment.text = body.content
        binding.tvPublish.text =
            if (body.communityObject != null) "发表动态评论" else "发表文章评论"
        val contObject = body.contObject
        if (contObject != null) {
            val builder = SpannableStringBuilder(" ").apply {
                var ziKuRoundBackgroundSpan = RoundBackgroundSpan(
                    DisplayUtils.dpToPx(32f, itemView.context),
                )
                // Marks only index 0, the leading space, and is exclusive on both ends so the name
                // appended next does not take on the span.
                setSpan(
                    ziKuRoundBackgroundSpan,
                    0,
                    1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                append(contObject.name ?: "")
            }
            binding.tvContent.text = builder

            binding.tvTag.visibility = View.VISIBLE
            binding.tvContent.visibility = View.VISIBLE
            binding.llCircleComment.visibility = View.GONE
        }
        // Runs after the article branch, so when both objects are set the community layout wins
        // the visibility settings.
        body.communityObject?.let { community ->
            binding.tvTag.visibility = View.GONE
            binding.tvContent.visibility = View.GONE
            binding.llCircleComment.visibility = View.VISIBLE
            ImageLoader.getInstance()
                .displayImage(community.circle?.avatarUrl, binding.ivDtPic)
            binding.tvDtName.text = community.circle?.circleName
            binding.tvTitle.text = community.content
            ImageLoader.getInstance().displayImage(
                community.userInfo?.pic,
                binding.ivUserPic,
                ImageLoader.errorOptions()
            )
            binding.tvUserName.text = "${community.userInfo?.nickname} 发布动态"
            // ivTag is shown only when userType equals 4; a null userInfo hides it.
            binding.ivTag.visibility = if (community.userInfo?.userType == 4) View.VISIBLE else View.GONE
        }

        binding.commentPostPraise.setCommentObject(body)
    }
}
