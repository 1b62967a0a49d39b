/*
 * Backs a RecyclerView with one list that mixes CardBody items and a single footer Pair. The
 * footer marks the end of the data. CardBody rows get ItemActImageBinding and Card141ViewHolder,
 * and the footer gets NoMoreFooterViewHolder. setItems replaces everything and redraws all rows.
 * appendItems moves the footer to the end and reports only the rows that changed.
 */
package com.belvaren.zqzx.ui.post.act.content.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemActImageBinding
import com.belvaren.zqzx.ui.holder.Card141ViewHolder
import com.belvaren.zqzx.ui.holder.ItemDefaultUnknownViewHolder
import com.belvaren.zqzx.ui.holder.NoMoreFooterViewHolder

class ActImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = arrayListOf<Any>()
    val imageViewType = 100
    /**
     * The same Pair is added and removed each time; remove matches it by value, so at most one
     * footer sits in the list.
     */
    val footerItem = 1002 to ""

    fun appendItems(hasMore: Boolean, list: ArrayList<CardBody>?) {
        // Read before the guard: a null or empty page returns without notifying, so the footer
        // stays where it was.
        val countSizeOffset = list?.size ?: 0
        var oldCount = itemCount
        if (list.isNullOrEmpty()) {
            return
        }
        // The footer is the last row, so the pre-decrement gives its index, which is also where
        // the new rows start.
        if (items.remove(footerItem)) notifyItemRemoved(--oldCount)
        items.addAll(list)
        // For example, 10 items with hasMore false before, plus 5 more with hasMore false: the
        // footer at 9 is reported removed, and 6 rows, re-added footer included, inserted at 9.
        val size = if (hasMore) 0 else footerItem.run {
            items.add(this)
            1
        }
        notifyItemRangeInserted(oldCount, countSizeOffset + size)
    }

    fun setItems(hasMore: Boolean, list: ArrayList<CardBody>?) {
        items.clear()
        list?.run {
            items.addAll(this)
        }
        if (!hasMore) {
            val footer = footerItem
            items.add(footer)
        }
        notifyDataSetChanged()
    }


    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when {
            item is CardBody -> {
                imageViewType
            }
            // Any Pair maps to the footer type, not just footerItem.
            item is Pair<*, *> -> {
                1002
            }
            else -> super.getItemViewType(position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer rows need no data, so only Card141ViewHolder is bound.
        when (holder) {
            is Card141ViewHolder -> {
                holder.bind(items[position] as CardBody)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {

            viewType == imageViewType -> {
                val binding = ItemActImageBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
                Card141ViewHolder(binding)
            }
            viewType == 1002 -> {
                NoMoreFooterViewHolder.create(parent)
            }
            else -> {
                // Types other than the two above fall back here; the adapter's default type is 0.
                ItemDefaultUnknownViewHolder.create(parent)
            }
        }
    }
}
