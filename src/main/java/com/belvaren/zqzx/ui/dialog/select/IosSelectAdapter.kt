/*
 * Holds a list of plain strings for the select dialog and reports each row click, with its
 * position, to an optional ItemClickListener.
 */
package com.belvaren.zqzx.ui.dialog.select

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import listener.ItemClickListener
import com.belvaren.zqzx.databinding.ItemIosSelectBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class IosSelectAdapter : RecyclerView.Adapter<IosSelectViewHolder>() {
    private val items = ArrayList<String>()
    var listener: ItemClickListener? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IosSelectViewHolder {
        val binding = ItemIosSelectBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return IosSelectViewHolder(binding).also { holder ->
            holder.itemView.setOnClickListener {
                // The position is read at click time, so it follows later changes to the list. It
                // can be RecyclerView.NO_POSITION (-1) while an update is pending.
                listener?.onItemClick(it, holder.bindingAdapterPosition)
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    override fun onBindViewHolder(holder: IosSelectViewHolder, position: Int) {
        val item = items[position]
        holder.bindTitle(item)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(items: ArrayList<String>?) {
        // New items are appended to those already held rather than replacing them. A null list
        // adds nothing, but the full refresh still runs.
        items?.run(this@IosSelectAdapter.items::addAll)
        notifyDataSetChanged()
    }
}
