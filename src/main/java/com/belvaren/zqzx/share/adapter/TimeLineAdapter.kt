/*
 * Flattens a NewsTimeline into one list that holds day-header rows and event rows. Each entry is
 * tagged with a view type so it gets its own holder. The list is built once in init, and later
 * changes to the timeline are not reflected. from chooses the layouts: "share" selects one pair of
 * layouts and any other value selects the other pair. from also sets how many events are shown:
 * "normal" caps them at 2, and every other value caps them at 1000.
 */
package com.belvaren.zqzx.share.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.NewsTimeline
import com.belvaren.zqzx.bean.TimelineEvent
import com.belvaren.zqzx.share.adapter.viewHolder.TimelineDayShareViewHolder
import com.belvaren.zqzx.share.adapter.viewHolder.TimelineEventShareViewHolder

class TimeLineAdapter(
    //数据
    val timeline: NewsTimeline,
    //来源
    val from: String = "",
) : RecyclerView.Adapter<ViewHolder>() {

    //类型
    val dayViewType = 0
    /**
     * These type constants are written into TimelineEvent.type by buildItems and read back by
     * getItemViewType.
     */
    val eventViewType = 1

    //数据
    private val items: ArrayList<TimelineEvent> = arrayListOf()

    /**
     * The list is filled during construction, so it is complete before any view first asks for it.
     */
    init {
        buildItems()
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Each entry's own stored type decides which holder it gets.
        return if (items.isEmpty()) super.getItemViewType(position) else items[position].type
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Any type other than dayViewType falls through to an event holder.
        if (viewType == dayViewType) {
            val view = if (from == "share") {
                LayoutInflater.from(parent.context).inflate(R.layout.G6, parent, false)
            } else {
                LayoutInflater.from(parent.context).inflate(R.layout.F6, parent, false)
            }
            return TimelineDayShareViewHolder(view)
        } else {
            val view = if (from == "share") {
                LayoutInflater.from(parent.context).inflate(R.layout.I6, parent, false)
            } else {
                LayoutInflater.from(parent.context).inflate(R.layout.H6, parent, false)
            }
            return TimelineEventShareViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Holders of any other class are left unbound.
        if (holder is TimelineDayShareViewHolder) {
            holder.bind(items[position])
        } else if (holder is TimelineEventShareViewHolder)
            holder.bind(items[position])
    }

    // 构建列表数据
    private fun buildItems() {
        // Starting from empty means repeated builds never duplicate entries.
        items.clear()

        var count = 0
        // Only event rows count toward max; day headers do not.
        val max = if (from == "normal") 2 else 1000
        for (date in timeline.dateList) {

            // This check runs before a header is added, so a day is never given a header with no
            // events under it once the cap is reached. For example, with "normal" and days holding
            // 3 and 2 events, the list becomes one header and 2 events, and the second day is
            // skipped.
            if (count >= max) break
            // A day with an empty date gets no header, but its events are still added.
            if (!TextUtils.isEmpty(date.occurrenceDay)) {
                val eventDay = TimelineEvent()
                eventDay.type = dayViewType
                eventDay.occurrenceTime = date.occurrenceDay
                items.add(eventDay)
            }

            for ((position, event) in date.eventList.withIndex()) {
                // This changes the timeline's own event objects in place. position is the event's
                // index within its day, not within the flattened list.
                event.type = eventViewType
                event.position = position
                items.add(event)
                // Counting happens after the add, so exactly max events are added before the loop
                // stops.
                if (++count >= max) break
            }
        }
    }
}
