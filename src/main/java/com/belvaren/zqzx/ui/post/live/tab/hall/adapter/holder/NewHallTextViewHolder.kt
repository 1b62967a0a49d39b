/*
 * Shows a live hall text entry as HTML and routes link taps. bindHtml installs a
 * CommentLinkMovementMethod with this holder as presenter, and that presenter receives
 * onLinkClick.
 */
package com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import app.constants.RouterUtils
import app.ui.TextHelper
import movement.CommentLinkMovementMethod
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.HallHtmlBody
import com.belvaren.zqzx.databinding.ViewLiveTextBinding
import com.belvaren.zqzx.util.StringUtils

class NewHallTextViewHolder(private val binding: ViewLiveTextBinding) : RecyclerView.ViewHolder(binding.root), CommentLinkMovementMethod.CommentPresenter {

    /**
     * URLs that StringUtils treats as http go to openAdClick; anything else goes to
     * openLinkTransfer.
     */
    override fun onLinkClick(url: String?) {
        if (with(StringUtils) { url.isHttpUrl() }) {
            RouterUtils.openAdClick(url)
        } else {
            RouterUtils.openLinkTransfer(url)
        }
    }

    fun bindHtml(item: HallHtmlBody) {
        // Null text renders as empty, and each newline becomes a double break before HTML parsing.
        val text = item.text ?: ""
        val html = text.replace("\n", "<br /><br />")
        val spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.vltText.text = spanned
        binding.vltText.setLinkTextColor(ContextCompat.getColor(itemView.context, R.color.N1))
        binding.vltText.movementMethod = CommentLinkMovementMethod(this)
        TextHelper.recolorUrlSpans(binding.vltText, R.color.N1)
    }

}
