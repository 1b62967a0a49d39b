/*
 * Binds a timeline event row for sharing and opens a linked card when the row is tapped. bind
 * stores the event in a field, and the click listener set up once in init reads that field later,
 * so one listener serves whatever event the holder shows after reuse. Time, summary and the card
 * area are hidden when they have nothing to show, and the first row gets its own icon.
 */
package com.belvaren.zqzx.share.adapter.viewHolder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.TimelineEvent
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.TimelineRelated
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

import app.constants.RouterUtils
import app.util.DurationUtil

class TimelineEventShareViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    var event: TimelineEvent? = null

    var icon: ImageView? = null
    var cardLayout: LinearLayout? = null

    init {
        icon = view.findViewById(R.id.na)
        cardLayout = view.findViewById(R.id.bd)
        cardLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A click before any bind, or on an event with no related data, opens nothing but
                // is still tracked below.
                event?.related?.let { related: TimelineRelated ->
                    RouterUtils.openCard(CardBody().apply {
                        contId = DurationUtil.toLong(related.contId)
                        link = related.link
                        forwardType = related.forwardType ?: -1
                        name = related.name
                        summary = related.summary
                    })

                }
                CdpAutoTrackHelper.trackViewOnClick(v)
           }
        })
    }

    fun bind(timelineEvent: TimelineEvent) {
        this.event = timelineEvent

        val time = view.findViewById<TextView>(R.id.Xf)
        time.text = timelineEvent.occurrenceTime
        val timeTemp: String = timelineEvent.occurrenceTime ?: ""
        // Null and empty text both give GONE, since null becomes an empty string first.
        time.visibility = if (timeTemp.isEmpty()) View.GONE else View.VISIBLE

        val summary = view.findViewById<TextView>(R.id.Yf)
        summary.text = timelineEvent.summary
        val summaryTemp: String = timelineEvent.summary ?: ""
        summary.visibility = if (summaryTemp.isEmpty()) View.GONE else View.VISIBLE

        // The card shows only when related data holds a link or a contId; related data with both
        // null stays hidden, as does a missing related.
        if (timelineEvent.related != null && (timelineEvent.related?.link != null || timelineEvent.related?.contId != null)) {
            cardLayout?.visibility = View.VISIBLE
        } else {
            cardLayout?.visibility = View.GONE
        }

        if (layoutPosition == 0) {
            icon?.setImageResource(R.drawable.sl)
        } else {
            icon?.setImageResource(R.drawable.rl)
        }
    }
}
