/*
 * Lists notice templates, showing each title and the names of its active channels, and calls the
 * supplied lambda when a row is tapped. Views are found by id on every bind rather than cached in
 * a holder. The detail text width is capped at about half the row, deferred until layout when the
 * row has no width yet.
 */
package com.syvonix.lib.applet.modules.applet_scope.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.rest.model.TemplateInfo
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class AppletNoticeRVAdapter(
    private val appId: String,
    private var list: List<TemplateInfo>,
    private val itemClick: (TemplateInfo) -> Unit)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fin_applet_item_detail, parent, false)
        // A plain anonymous holder is enough because onBindViewHolder finds its views through
        // itemView.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val templateInfo: TemplateInfo = list[position]
        holder.itemView.apply {
            findViewById<TextView>(R.id.titleTv).text = templateInfo.title

            val channelInfo = mutableListOf<String>()
            templateInfo.channels.forEach {
                // Only status 1 counts; for channels A (1), B (0) and C (1) the detail reads
                // "A,C".
                if (it.channelStatus == 1) {
                    channelInfo.add(it.channelName)
                }
            }
            // With no active channels, the localized not-receiving message is shown instead of an
            // empty string.
            if (channelInfo.size == 0) {
                findViewById<TextView>(R.id.detailTv).text = context.getString(R.string.fat_message_not_receive)
            } else {
                findViewById<TextView>(R.id.detailTv).text = channelInfo.joinToString(",")
            }

            setOnClickListener {
                itemClick(templateInfo)
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
        }

        // Limit the detail text to about half of the row; wait for layout if the width is not known yet
        val width = holder.itemView.width
        if (width > 0) {
            // For example, a row 1000 px wide allows 1000 / 2 - 30 = 470 px of detail text.
            holder.itemView.findViewById<TextView>(R.id.detailTv).maxWidth = width / 2 - 30
        } else {
            // The posted block reads the width again once the row has been laid out.
            holder.itemView.post {
                holder.itemView.findViewById<TextView>(R.id.detailTv).maxWidth = holder.itemView.width / 2 - 30
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(newList: List<TemplateInfo>) {
        this.list = newList
        notifyDataSetChanged()
    }
}
