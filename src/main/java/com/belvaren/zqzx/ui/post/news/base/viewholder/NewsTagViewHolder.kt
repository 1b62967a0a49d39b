/*
 * Lays out a news body's tags in a flexbox-managed list, with a new NewsTagAdapter on each bind.
 */
package com.belvaren.zqzx.ui.post.news.base.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.databinding.ItemNewsTagBinding
import com.belvaren.zqzx.ui.post.news.base.adapter.tag.NewsTagAdapter

class NewsTagViewHolder(private val binding: ItemNewsTagBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(body: NewsDetailBody) {
        // A null or empty tag list returns without touching rvTag.
        if(body.tags == null) {
            return
        }
        if(body.tags.isEmpty()) {
            return
        }

        // Runs only when the binding has rvTag; a new layout manager and adapter are set each
        // time.
        binding.rvTag?.let {
            val layoutManager = FlexboxLayoutManager(itemView.context)
            it.layoutManager = layoutManager
            it.adapter = NewsTagAdapter(body.tags)
        }
    }

}
