package com.syvonix.lib.applet.media.video.cast.ui

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syvonix.lib.applet.media.video.cast.bean.CastMediaDevice
import com.syvonix.lib.applet.modules.ext.dip
import com.syvonix.lib.applet.widget.adapter.BaseAdapter

/** A heading of the device list; while loading, the search is still running. */
class CastTitleItem(val title: String, private var loading: Boolean) {
    fun isLoading(): Boolean = loading

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }
}

/** A renderer row; selected marks the device that casts now. */
class CastDeviceItem(val name: String, val device: CastMediaDevice, var selected: Boolean = false)

class CastTextHolder(val text: TextView) : RecyclerView.ViewHolder(text)

private fun rowText(parent: ViewGroup) = TextView(parent.context).apply {
    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    val padding = parent.context.dip(16)
    setPadding(padding, padding / 2, padding, padding / 2)
}

/** A heading row; "..." follows the title while the search runs. */
class CastTitleItemViewBinder : BaseAdapter<CastTitleItem, CastTextHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
        CastTextHolder(rowText(parent).apply { setTypeface(typeface, Typeface.BOLD) })

    override fun onBindViewHolder(holder: CastTextHolder, item: CastTitleItem) {
        holder.text.text = if (item.isLoading()) "${item.title}..." else item.title
    }
}

/** A device row; a tap hands the item to onClick. */
class CastDeviceItemViewBinder(private val onClick: (CastDeviceItem) -> Unit) :
    BaseAdapter<CastDeviceItem, CastTextHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = CastTextHolder(rowText(parent))

    override fun onBindViewHolder(holder: CastTextHolder, item: CastDeviceItem) {
        holder.text.text = item.name
        holder.text.isSelected = item.selected
        holder.text.setOnClickListener { onClick(item) }
    }
}
