/*
 * Shows a post row with HTML-rendered content, the author's avatar from the nested userInfo, an
 * optional publish time and a display name from ValueChecks.getCardDisplayName. Tapping the row
 * opens the detail page for the bound postId and then records the click. The listener is attached
 * once in init and reads getBody() when tapped, so it follows whatever CardBody bind last
 * received.
 */
package com.belvaren.zqzx.ui.holder

import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.core.text.HtmlCompat
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard183VhBinding
import com.belvaren.zqzx.util.ValueChecks
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.image.ImageLoader
import app.constants.RouterUtils

class Card183VH(
    val _pageTag: String? = null,
    itemView: View,
) : ViewHolderViewBindingWrapper<ItemCard183VhBinding, CardBody>(itemView) {

    init {
        itemView.setOnClickListener(::onCardClick)
    }

    private fun onCardClick(view: View) {
        // If no body was ever bound, postId is null here, and it is passed on unchanged.
        RouterUtils.openDynamicDetail(getBody()?.postId)
        CdpAutoTrackHelper.trackViewOnClick(view)
    }

    override fun getBindingClass(): Class<ItemCard183VhBinding> = ItemCard183VhBinding::class.java

    override fun bind(body: CardBody?, position: Int) {
        super.bind(body, position)
        // A null body or missing binding leaves every view as the previous bind left it.
        body?.let { value ->
            getBinding()?.let { binding ->

                binding.tvTitle.text = Html.fromHtml(value.content ?: "", Html.FROM_HTML_MODE_COMPACT)

                ImageLoader.getInstance().displayImage(
                    value.userInfo?.pic,
                    binding.ivUserPic,
                    ImageLoader.listOptions()
                )

                // TextUtils.isEmpty treats null and "" alike. Its GONE branch does not reset the
                // text, so a recycled view keeps the old time, but it stays hidden.
                if (TextUtils.isEmpty(value.pubTime)) {
                    binding.tvTime.visibility = View.GONE
                } else {
                    binding.tvTime.visibility = View.VISIBLE
                    binding.tvTime.text = value.pubTime
                }

                // A null display name becomes "", so the tag is cleared instead of showing text
                // from the previous row.
                binding.tvTag.text = HtmlCompat.fromHtml(
                    ValueChecks.getCardDisplayName(value) ?: "",
                    HtmlCompat.FROM_HTML_MODE_COMPACT
                )
            }
        }
    }
}
