/*
 * Shows the reply text of a NewsDetailBody in a list row; each bind overwrites the previous reply
 * in tvReply.
 */
package com.belvaren.zqzx.ui.post.citizens.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.databinding.ItemCitizensCallReplyBinding

class ReplyViewHolder(
    val binding: ItemCitizensCallReplyBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(body: NewsDetailBody) {
        binding.tvReply.text = body.reply
    }
}
