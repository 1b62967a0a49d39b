/*
 * Shows a live hall entry's publication date: bindPubDate copies LiveHallBody.pubDate as is into
 * the item layout's hallDate text view.
 */
package com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder

import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.body.LiveHallBody
import com.belvaren.zqzx.databinding.ItemLiveDateBinding

class NewHallDateViewHolder(private val binding: ItemLiveDateBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bindPubDate(liveHallBody: LiveHallBody) {
        binding.hallDate.text = liveHallBody.pubDate
    }

}
