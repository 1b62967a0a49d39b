/*
 * Binds a list of recommendation tags to text rows. Row taps are forwarded to an optional listener
 * together with the row's position at tap time.
 */
package com.belvaren.zqzx.ui.dialog.feedback

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.body.RecTagBody
import com.belvaren.zqzx.databinding.DialogNewsFeedbackTextBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import listener.ItemClickListener

class NewsFeedbackAdapter(private val items: ArrayList<RecTagBody>) :
    RecyclerView.Adapter<NewsFeedbackViewHolder>() {
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: NewsFeedbackViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsFeedbackViewHolder {
        val binding = DialogNewsFeedbackTextBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        val holder = NewsFeedbackViewHolder(binding)
        // The listener is attached once per holder, not on each bind, so it reads
        // bindingAdapterPosition when the tap happens. That value can be -1 while the row is being
        // removed.
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(it, holder.bindingAdapterPosition)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        return holder
    }

    /**
     * It may be assigned after the adapter is attached, because each click reads it at tap time.
     * While it is null, taps are only tracked.
     */
    var itemClickListener: ItemClickListener? = null
}
