/*
 * Shows one row per channel authorization record, each with the channel name, a switch and the
 * record's formatted update time. When a switch changes, the new state is written into the record
 * before the record is passed to the callback. Binding detaches the old switch listener, sets the
 * stored state, then attaches a fresh listener. The list items are therefore the shared state that
 * the switches edit in place.
 */
package com.syvonix.lib.applet.modules.applet_scope.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.modules.applet_scope.callback.AppletNoticeAuthTypeCheckCallback
import com.syvonix.lib.applet.rest.model.TemplateChannelAuthInfo
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AppletNoticeAuthRVAdapter(private val appId: String,
                                var list: List<TemplateChannelAuthInfo>,
                                val callback: AppletNoticeAuthTypeCheckCallback): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_OFF = 0
        private const val VIEW_TYPE_ON = 1
        private const val DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss"
    }

    /**
     * Treats timestamp as milliseconds since the epoch and renders it in the device's default time
     * zone, so 0 on a UTC device becomes 1970-01-01 00:00:00. Any exception yields empty text
     * instead of propagating. A new formatter is built on every call, so no formatter state is
     * shared between calls.
     */
    fun formatTime(timestamp: Long): String {
        return try {
          val sdf = SimpleDateFormat(DEFAULT_FORMAT, Locale.getDefault())
          sdf.format(Date(timestamp))
        } catch (e: Exception) {
          e.printStackTrace()
          ""
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Checked and unchecked records get different view types, but onCreateViewHolder inflates the
     * same layout for both.
     */
    override fun getItemViewType(position: Int): Int {
        return if (list[position].isChecked) VIEW_TYPE_ON else VIEW_TYPE_OFF
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val authTypeInfo = list[position]
        (holder as AppletNoticeTypeViewHolder).apply {
            titleTv.text = authTypeInfo.channelName
            // Clearing the listener first stops a recycled row's previous listener from firing on
            // the next line and flipping the record that row showed before.
            valueSwitch.setOnCheckedChangeListener(null)
            valueSwitch.isChecked = authTypeInfo.isChecked

            timeTV.text = formatTime(authTypeInfo.updateTime)

            valueSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                authTypeInfo.isChecked = isChecked
                callback.onCheckChanged(authTypeInfo)
                CdpAutoTrackHelper.trackViewOnClick(buttonView)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.fin_applet_item_detail_switch, parent, false)
        return AppletNoticeTypeViewHolder(view)
    }
}
