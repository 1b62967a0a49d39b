/*
 * Binds a user record into a list card: avatar, nickname and certification text rendered from
 * HTML, a badge for authenticated users, an optional label tag, a follow control and the title
 * width. A single click listener is set when the holder is built. Each click reads whatever item
 * is bound at that moment, passes it to RouterUtils.openPersonalHomeByBody, then hands the view to
 * CdpAutoTrackHelper. The `from` value given at construction decides whether the follow control
 * appears and which title max width is used.
 */
package com.belvaren.zqzx.ui.holder

import android.text.Html
import android.view.View
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import app.constants.RouterUtils
import app.image.ImageLoader
import com.belvaren.zqzx.body.UserBody
import com.belvaren.zqzx.databinding.ItemCardUserVhBinding
import com.belvaren.zqzx.util.DimensionCache
import com.belvaren.zqzx.util.ValueChecks
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class CardUserVH(val from: String? = null, itemView: View) :
    ViewHolderViewBindingWrapper<ItemCardUserVhBinding, UserBody>(itemView) {

    /**
     * The listener fetches the item at click time rather than capturing it, so it stays correct
     * after the holder is rebound.
     */
    init {
        itemView.setOnClickListener { v -> onItemClick(this@CardUserVH, v) }
    }

    override fun getBindingClass(): Class<ItemCardUserVhBinding> {
        return ItemCardUserVhBinding::class.java
    }

    override fun bind(body: UserBody?, position: Int) {
        super.bind(body, position)
        // A null body returns after the base bind and leaves every view's earlier content
        // unchanged.
        if (null == body) return
        getBinding()?.let {
            ImageLoader.getInstance().displayImage(body.pic, it.ivUserPic, ImageLoader.errorOptions())
            it.tvTitle.text = Html.fromHtml(body.nickname ?: "", Html.FROM_HTML_MODE_COMPACT)
            val userCert = body.userCert
            // Null or empty certification hides the description, but its text is still set, to
            // empty when null.
            it.tvDesc.visibility = if (null != userCert && userCert.isNotEmpty()) View.VISIBLE else View.GONE
            it.tvDesc.text = Html.fromHtml(userCert ?: "", Html.FROM_HTML_MODE_COMPACT)

            it.ivUserTag.visibility = if (ValueChecks.isAuthenticated(body)) View.VISIBLE else View.GONE

            val label = body.label
            if (label != null && label.length > 0) {
                it.tvTag.visibility = View.VISIBLE
                it.tvTag.text = body.label
            } else {
                it.tvTag.visibility = View.GONE
            }


            // The comparison is exact, so a null `from` shows the follow control.
            if (from == "SEARCH") {
                it.followView.visibility = View.GONE
            } else {
                it.followView.visibility = View.VISIBLE
                it.followView.followStyleType = 1
                it.followView.userBody = body
            }

            // Only "zqh_list_page" gets the narrower dp105 limit. Every other value, including
            // null, gets dp148.
            if (from == "zqh_list_page") {
                it.tvTitle.maxWidth = DimensionCache.instance.dp105
            } else {
                it.tvTitle.maxWidth = DimensionCache.instance.dp148
            }
        }

    }

    companion object {
        private fun onItemClick(vh: CardUserVH, view: View) {
            val body = vh.getItemData()
            RouterUtils.openPersonalHomeByBody(body)
            CdpAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
