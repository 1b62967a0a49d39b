/*
 * Holds a list of MsgBody messages that may end with one footer Pair, and maps each entry to a
 * view type: MsgBody to 10001, Pair to 1002, anything else to the default type and an unknown-item
 * holder. Pages arrive through replaceItems, which rebuilds everything, or appendItems, which
 * moves the footer and notifies only the changed range.
 */
package com.belvaren.zqzx.ui.mine.message.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belvaren.zqzx.body.MsgBody
import com.belvaren.zqzx.databinding.ItemMyMessageBinding
import com.belvaren.zqzx.ui.holder.ItemDefaultUnknownViewHolder
import com.belvaren.zqzx.ui.holder.NoMoreFooterViewHolder
import com.belvaren.zqzx.ui.mine.message.viewholder.MyMessageViewHolder

// View types: 10001 = message item, 1002 = "no more" footer
class MyMessageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and mutable; changing it directly skips the notify calls that the two loaders make.
     */
    val items: ArrayList<Any> = ArrayList()
    private val footer =
        Pair(1002, "")

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is MsgBody -> 10001
            is Pair<*, *> -> 1002
            else -> super.getItemViewType(position)
        }
    }

    /**
     * Example: five messages plus the footer give itemCount 6. Appending three with isLast removes
     * the footer at 5, inserts from 5 and notifies a count of 4. A null or empty list changes
     * nothing, even when isLast is true.
     */
    fun appendItems(list: ArrayList<MsgBody>?, isLast: Boolean) {
        var newAddCount = list?.size ?: 0
        var indexStart = 0 + itemCount
        if (list.isNullOrEmpty().not()) {
            // Pair compares by value, so this removes the trailing footer, and reports it removed,
            // before the new page goes in where it was. It is added back only when this is the last
            // page.
            if (items.remove(footer)) notifyItemRemoved(--indexStart)
            items.addAll(list!!)
            if (isLast) {
                items.add(footer)
                newAddCount++
            }
            notifyItemRangeInserted(indexStart, newAddCount)
        }
    }

    /**
     * A null or empty list leaves the adapter empty and without a footer, whatever isLast says.
     */
    fun replaceItems(list: ArrayList<MsgBody>?, isLast: Boolean) {
        items.clear()
        if (list.isNullOrEmpty().not()) {
            items.addAll(list!!)
            if (isLast) items.add(footer)
        }
        notifyDataSetChanged()
    }

    /**
     * Footer and unknown holders take no data, so only message holders are bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is MyMessageViewHolder -> holder.bind(items[position] as MsgBody)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            10001 ->
                MyMessageViewHolder(
                    ItemMyMessageBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            1002 ->
                NoMoreFooterViewHolder.create(parent)
            else -> ItemDefaultUnknownViewHolder.create(parent)
        }
    }
}
