/*
 * Shows draft regulation rows in a RecyclerView, optionally followed by a footer row. items holds
 * DraftRegulationBody entries plus the footer Pair, which appendItems and replaceItems add at most
 * once. getItemViewType maps each entry to a view type, and onCreateViewHolder turns that type
 * into a holder. The two mutators change items and send the matching change notifications.
 */
package com.belvaren.zqzx.ui.post.citizens.adpater

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.body.DraftRegulationBody
import com.belvaren.zqzx.databinding.ItemDraftRequlationBinding
import com.belvaren.zqzx.ui.holder.ItemDefaultUnknownViewHolder
import com.belvaren.zqzx.ui.holder.NoMoreFooterViewHolder
import com.belvaren.zqzx.ui.post.citizens.viewholder.DraftRegulationViewHolder

class DraftRegulationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * This list is public and mutable, and changes made to it directly bypass the notifications
     * that appendItems and replaceItems send.
     */
    val items = ArrayList<Any>()

    /**
     * A single Pair instance serves as the footer. remove relies on Pair equality, and any Pair in
     * items gets view type 1002.
     */
    private val noMoreFooter = Pair(1002, "")

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Entries that are neither a body nor a Pair fall through to the default type, which
        // onCreateViewHolder turns into an unknown-item holder.
        return when (items[position]) {
            is DraftRegulationBody -> 10001
            is Pair<*, *> -> 1002
            else -> super.getItemViewType(position)
        }
    }

    fun appendItems(posts: ArrayList<DraftRegulationBody>?, noMore: Boolean) {
        // Null or empty posts change nothing, not even the footer. Otherwise oldSize becomes the
        // insertion start. For example, 5 rows plus the footer give oldSize 6; removing the footer
        // notifies position 5 and leaves oldSize at 5, where the new rows begin.
        var size = posts?.size ?: 0
        var oldSize = itemCount
        if (!posts.isNullOrEmpty()) {
            // The footer is removed, and reported removed, first so that, when re-added, it ends
            // up after the new rows, which go where it was.
            if (items.remove(noMoreFooter)) notifyItemRemoved(--oldSize)
            items.addAll(posts)
            if (!noMore) {
                items.add(noMoreFooter)
                // The footer is counted in the inserted range. For example, 5 posts with noMore
                // false report 6 rows inserted at oldSize.
                size++
            }
            notifyItemRangeInserted(oldSize, size)
        }
    }

    fun replaceItems(posts: ArrayList<DraftRegulationBody>?, noMore: Boolean) {
        // Unlike appendItems, null or empty posts leave the list fully empty with no footer, and
        // notifyDataSetChanged runs in every case.
        items.clear()
        if (!posts.isNullOrEmpty()) {
            items.addAll(posts)
            if (!noMore) {
                items.add(noMoreFooter)
            }
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer and unknown holders receive no binding. The cast holds because only
        // DraftRegulationBody entries get type 10001.
        if (holder is DraftRegulationViewHolder) {
            holder.bind(items[position] as DraftRegulationBody)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            10001 -> {
                DraftRegulationViewHolder(
                    ItemDraftRequlationBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            1002 -> NoMoreFooterViewHolder.create(parent)
            else -> ItemDefaultUnknownViewHolder.create(parent)
        }
    }


}
