/*
 * Lists notification channels with a title and a switch per row. A switch change sets the record's
 * isChecked, then reports the record and its new state through onSwitchChanged. updateItems swaps
 * out the whole backing list and redraws every row.
 */
package com.syvonix.lib.applet.modules.applet_scope.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.rest.model.TemplateChannelAuthInfo
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class AppletNoticeChannelRVAdapter(
    private var items: List<TemplateChannelAuthInfo>,
    private val onSwitchChanged: (TemplateChannelAuthInfo, Boolean) -> Unit
) : RecyclerView.Adapter<AppletNoticeChannelRVAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText: TextView = itemView.findViewById(R.id.finTvChannelTitle)
        val switch: Switch = itemView.findViewById(R.id.channelSwitch)
    }

    /**
     * Keeps a reference to newList rather than a copy, and rebinds every row because no diff is
     * computed.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(newList: List<TemplateChannelAuthInfo>) {
        items = newList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fin_applet_item_notice_channel, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.titleText.text = item.channelName
        // Detaching before setting isChecked keeps a recycled holder's old listener from writing
        // this row's state into the item it showed before.
        holder.switch.setOnCheckedChangeListener(null)
        holder.switch.isChecked = item.isChecked
        // The closure captures this position's item, so a toggle edits that record directly in the
        // list the adapter holds.
        holder.switch.setOnCheckedChangeListener { buttonView, isChecked ->
            item.isChecked = isChecked
            onSwitchChanged(item, isChecked)
            CdpAutoTrackHelper.trackViewOnClick(buttonView)
        }
    }

    override fun getItemCount() = items.size
}
