/*
 * Shows one tag's name and, on tap, routes to that tag and reports the click to the tracking
 * helper.
 */
package com.belvaren.zqzx.ui.post.news.base.adapter.tag

import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.body.RecTagBody
import com.belvaren.zqzx.databinding.ItemNewsTagChildBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.constants.RouterUtils

class NewsTagChildViewHolder(private val binding: ItemNewsTagChildBinding) : RecyclerView.ViewHolder(binding.root) {
    var tagBody: RecTagBody? = null

    init {
        // Set once per holder; the listener reads tagBody at tap time, so it follows the latest
        // bind, and before any bind it passes null.
        itemView.setOnClickListener {
            RouterUtils.openRecTag(tagBody)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun bind(body: RecTagBody) {
        tagBody = body
        binding.tvTitle.text = body.name
    }

}
