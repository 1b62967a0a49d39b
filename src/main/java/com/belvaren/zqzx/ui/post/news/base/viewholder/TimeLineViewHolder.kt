/*
 * Shows a named news timeline as a title over a nested list of entries, with a "more" link and a
 * share button. bind stores the timeline and tag in public fields and gives the inner list its own
 * adapter. The listeners attached once at construction read those fields when clicked, so they
 * always act on the most recent bind. Sharing runs only when a FragmentManager was supplied, but
 * the click is tracked either way.
 */
package com.belvaren.zqzx.ui.post.news.base.viewholder

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belvaren.zqzx.bean.NewsTimeline
import com.belvaren.zqzx.databinding.ImgtxtNormItemTimeLineViewBinding
import com.belvaren.zqzx.share.adapter.TimeLineAdapter
import com.belvaren.zqzx.share.helper.ShareTimelineCardQr
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

import app.constants.RouterUtils

class TimeLineViewHolder(
    val binding: ImgtxtNormItemTimeLineViewBinding,
    manager: FragmentManager?
) :
    RecyclerView.ViewHolder(binding.root) {
    var timeline: NewsTimeline? = null
    var tag: String? = null

    init {
        binding.tvMore.setOnClickListener {
            RouterUtils.openTimeline(tag, timeline)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        binding.ivShare.setOnClickListener {
            if (manager != null) {
                ShareTimelineCardQr().share(manager, timeline)
            }
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun bind(data: NewsTimeline, type: String?) {
        timeline = data
        tag = type
        binding.tvTitle.text = data.name
        // A fresh layout manager and adapter are created on every bind, so a recycled holder drops
        // the previous timeline's list.
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.root.context)
        val mAdapter = TimeLineAdapter(data, "normal")
        binding.recyclerView.adapter = mAdapter
    }
}
