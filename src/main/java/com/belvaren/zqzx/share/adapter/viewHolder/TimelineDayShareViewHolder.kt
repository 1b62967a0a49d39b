/*
 * Shows one timeline day row for a shared view. The event's occurrence time goes into a text view,
 * and the row's line icon depends on whether the row sits first in the list.
 */
package com.belvaren.zqzx.share.adapter.viewHolder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.TimelineEvent

class TimelineDayShareViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

    fun bind(lineEvent: TimelineEvent) {
        view.findViewById<TextView>(R.id.Wf).text = lineEvent.occurrenceTime

        val lineIcon = view.findViewById<ImageView>(R.id.L9)
        if (layoutPosition == 0) {
            lineIcon.setImageResource(R.drawable.ql)
        } else {
            lineIcon.setImageResource(R.drawable.pl)
        }
    }
}
