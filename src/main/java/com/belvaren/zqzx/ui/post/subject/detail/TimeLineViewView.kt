/*
 * A card view that shows a timeline's title and its entries in a vertical list, with "more" and
 * "share" actions. bind stores the timeline, display name and fragment manager, and the click
 * handlers read those fields when a tap happens. Because of this, bind must run before the actions
 * do anything useful, and every tap is recorded with CdpAutoTrackHelper.
 */
package com.belvaren.zqzx.ui.post.subject.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.constants.RouterUtils
import com.belvaren.zqzx.bean.NewsTimeline
import com.belvaren.zqzx.databinding.ImgtxtNormItemTimeLineViewBinding
import com.belvaren.zqzx.share.adapter.TimeLineAdapter
import com.belvaren.zqzx.share.helper.ShareTimelineCardQr
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class TimeLineViewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Inflated with attachToParent true, so the card layout becomes this view's child during
     * construction.
     */
    val binding =
        ImgtxtNormItemTimeLineViewBinding.inflate(LayoutInflater.from(context), this, true)

    var fm: FragmentManager? = null
    var timeline: NewsTimeline? = null
    var name: String? = null

    /**
     * The listeners are set once and read the current fields at click time, so calling bind again
     * needs no new listeners.
     */
    init {
        with(binding) {
            tvMore.setOnClickListener { onMoreClick(it) }
            ivShare.setOnClickListener { onShareClick(it) }
        }
    }

    fun bind(timeline: NewsTimeline, name: String?, fm: FragmentManager?) {
        this.fm = fm
        this.timeline = timeline
        this.name = name
        with(binding) {
            tvTitle.text = timeline.name
            // Each bind creates a new layout manager and adapter, so the previous list is replaced
            // entirely.
            recyclerView.layoutManager = LinearLayoutManager(root.context)
            recyclerView.adapter = TimeLineAdapter(timeline, "normal")
        }
    }

    private fun onMoreClick(v: View) {
        // timeline and name are still null here if bind has not been called.
        RouterUtils.openTimeline(name, timeline)
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    private fun onShareClick(v: View) {
        // Sharing needs a fragment manager, so without one the tap is only tracked.
        fm?.also {
            ShareTimelineCardQr().share(it, timeline)
        }
        CdpAutoTrackHelper.trackViewOnClick(v)
    }
}
