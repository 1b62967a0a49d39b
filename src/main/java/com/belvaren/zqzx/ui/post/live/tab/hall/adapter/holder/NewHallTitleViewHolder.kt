/*
 * Binds one live hall content row: bindContent copies the item's pubTime and name into the lhDate
 * and lhTitle views without formatting.
 */
package com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder

import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.body.LiveHallContentBody
import com.belvaren.zqzx.databinding.ItemLiveTimeBinding

class NewHallTitleViewHolder(private val binding: ItemLiveTimeBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bindContent(item: LiveHallContentBody) {
        binding.lhDate.text = item.pubTime
        binding.lhTitle.text = item.name
    }

}
