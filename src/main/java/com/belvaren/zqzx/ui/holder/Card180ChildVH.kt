/*
 * Shows a user row with avatar, HTML-formatted nickname, an optional label and an authentication
 * badge. Tapping the row opens that user's personal home page and then logs a tracking event. The
 * click listener is set once in init and reads getBody() at tap time, so it always routes to the
 * body bound most recently.
 */
package com.belvaren.zqzx.ui.holder

import android.text.Html
import android.view.View
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.UserBody
import com.belvaren.zqzx.databinding.ItemCard180ChildVhBinding
import com.belvaren.zqzx.util.ValueChecks
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.image.ImageLoader
import app.constants.RouterUtils

class Card180ChildVH(
    val _pageTag: String? = null,
    itemView: View
) : ViewHolderViewBindingWrapper<ItemCard180ChildVhBinding, UserBody>(itemView) {

    init {
        // Set once per holder rather than in bind, because the handler looks up the current body
        // when tapped.
        itemView.setOnClickListener(::onCardClick)
    }

    private fun onCardClick(view: View) {
        RouterUtils.openPersonalHomeByBody(getBody())
        CdpAutoTrackHelper.trackViewOnClick(view)
    }

    override fun getBindingClass(): Class<ItemCard180ChildVhBinding> = ItemCard180ChildVhBinding::class.java

    override fun bind(body: UserBody?, position: Int) {
        super.bind(body, position)

        // If the body or binding is null, no view is touched, so a recycled row keeps showing its
        // previous user.
        body?.let { value ->
            getBinding()?.let { binding ->

                ImageLoader.getInstance().displayImage(
                    value.pic,
                    binding.ivUserPic,
                    ImageLoader.listOptions()
                )

                // A null nickname becomes an empty string, which clears text left over from an
                // earlier bind.
                binding.tvUserName.text = Html.fromHtml(value.nickname ?: "", Html.FROM_HTML_MODE_COMPACT)

                binding.tvTag.text = value.label

                // INVISIBLE keeps the tag's space in the layout, so rows with and without a label
                // line up the same.
                binding.tvTag.visibility = if (value.label.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE

                // The badge uses GONE instead, which removes its space for users who fail
                // ValueChecks.isAuthenticated.
                binding.ivZqhLable.visibility = if (!ValueChecks.isAuthenticated(value)) View.GONE else View.VISIBLE

            }
        }
    }

}
