/*
 * Binds the article header: title, author or source line, publish time and, for articles with a
 * user profile, an avatar block with a follow button. Listeners are attached once in init and read
 * newsDetail at click time, so they act on whatever article bind last stored. bind picks one of
 * three layouts: a profile block when userInfo exists, a node name line with a leading badge when
 * original is "1", or a plain source and time line otherwise.
 */
package com.belvaren.zqzx.ui.post.news.base.viewholder

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.databinding.ImgtxtNormItemHeaderViewBinding
import com.belvaren.zqzx.util.ClipboardUtils
import com.belvaren.zqzx.util.DimensionCache
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.lifecycle.ToastUtils
import app.constants.RouterUtils
import app.image.ImageLoader
import app.throttle.Throttle
import span.RoundBackgroundSpan

class HeaderViewHolder(
    val binding: ImgtxtNormItemHeaderViewBinding,
    private val type: Int = 0
) : RecyclerView.ViewHolder(binding.root) {

    var newsDetail: NewsDetailBody? = null

    init {
        // The listener returns true even when copyTitle declines, so the long press is consumed
        // either way.
        binding.articleTitle.setOnLongClickListener {
            copyTitle(it)
            true
        }
        binding.articleAuthor.setOnClickListener {
            // equals on a nullable String is false when newsDetail or original is null, so no node
            // opens.
            if (newsDetail?.original.equals("1")) {
                RouterUtils.openNode(newsDetail?.nodeInfo)
            }
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        binding.llZhongqinghao.llContent.setOnClickListener {
            RouterUtils.openPersonalHomeByBody(newsDetail?.userInfo)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun bind(newsDetailBody: NewsDetailBody) {
        newsDetail = newsDetailBody
        binding.articleTitle.text = newsDetailBody.name

        val userInfo = newsDetailBody.userInfo
        if (userInfo != null) {
            binding.llZhongqinghao.llContent.visibility = View.VISIBLE
            binding.llNormal.visibility = View.GONE
            val view: ShapeableImageView =
                binding.llZhongqinghao.llContent.findViewById(R.id.T9)
            ImageLoader.getInstance().displayImage(
                userInfo.pic,
                view,
                ImageLoader.errorOptions()
            )
            // The tag shows only for userType 4, and the cert label hides when userCert is null or
            // empty.
            binding.llZhongqinghao.ivTag.visibility =
                if (userInfo.userType == 4) View.VISIBLE else View.GONE
            binding.llZhongqinghao.tvZhongqinghao.visibility =
                if (userInfo.userCert.isNullOrEmpty()
                ) View.GONE
                else View.VISIBLE
            binding.llZhongqinghao.tvZhongqinghao.text = userInfo.userCert
            binding.llZhongqinghao.tvQingianbaoTag.text = userInfo.nickname
            binding.llZhongqinghao.tvQingnianhao.text = userInfo.label
            binding.llZhongqinghao.tvGuazhu.followStyleType = 1
            binding.llZhongqinghao.tvGuazhu.userBody = userInfo
            binding.articleTime.text = newsDetailBody.pubTime
            binding.articleTime.visibility = View.VISIBLE
        } else {
            binding.llZhongqinghao.llContent.visibility = View.GONE
            binding.llNormal.visibility = View.VISIBLE
            if (newsDetailBody.original.equals("1")) {
                var nameStr =
                    "示例媒体·${newsDetailBody.nodeInfo?.name}"
                // With node name N and author A, the text becomes the prefix, then N, then "> A".
                nameStr += "> " + newsDetailBody.author
                // The builder starts with one space and the span covers only index 0 to 1, so the
                // rounded background sits behind that space; appended text falls outside it
                // because the span is exclusive at both ends.
                val spannableString = SpannableStringBuilder(" ").apply {
                    setSpan(
                        RoundBackgroundSpan(DimensionCache.instance.dp32),
                        0,
                        1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    append(nameStr)
                }
                binding.articleAuthor.text = spannableString
                binding.articleTime.text = newsDetailBody.pubTime
                binding.articleTime.visibility = View.VISIBLE
            } else {
                // The time is folded into the author line here (source S and time T give "S T"),
                // so the separate time view is hidden.
                binding.tvOriginal.visibility = View.GONE
                binding.articleAuthor.text =
                    newsDetailBody.source + " " + newsDetailBody.pubTime
                binding.articleTime.visibility = View.GONE
            }
        }
    }

    /**
     * 复制标题
     */
    fun copyTitle(view: View): Boolean {
        // Returns false without copying when throttled or when no article or title is set;
        // otherwise copies the title and shows a toast.
        if (Throttle.isThrottled(view.id)) return false
        val title = newsDetail?.name ?: return false
        ClipboardUtils.copy(title)
        ToastUtils.show(R.string.Lb)
        return true
    }

}
