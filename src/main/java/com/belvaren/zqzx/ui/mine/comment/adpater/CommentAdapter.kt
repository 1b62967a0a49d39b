/*
 * Backs the comment list with one mixed list of CommentBody rows, optionally followed by a single
 * footer Pair marking that there are no more pages. replaceItems rebuilds the list and redraws
 * every row, while appendItems adds to the end and reports only the changed range. Both add the
 * footer only when hasMore is false. Each item's class picks its view type, and onCreateViewHolder
 * maps that type to a comment, footer or fallback holder.
 */
package com.belvaren.zqzx.ui.mine.comment.adpater

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.body.CommentBody
import com.belvaren.zqzx.databinding.ItemPersonalCommentBinding
import com.belvaren.zqzx.ui.holder.ItemDefaultUnknownViewHolder
import com.belvaren.zqzx.ui.holder.NoMoreFooterViewHolder
import com.belvaren.zqzx.ui.mine.comment.viewholder.CommentViewHolder

class CommentAdapter(private val userId: Long) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds CommentBody rows and the footer; an element of any other type falls to the fallback
     * holder.
     */
    val items = ArrayList<Any>()
    /**
     * A single shared instance whose first value matches the view type returned for Pair items.
     */
    private val footer = Pair(1002, "")

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is CommentBody -> {
                2002
            }
            is Pair<*, *> -> {
                1002
            }
            else -> {
                // Any other element gets the base type, 0, which onCreateViewHolder sends to the
                // fallback holder.
                super.getItemViewType(position)
            }
        }
    }

    fun appendItems(list: ArrayList<CommentBody>?, hasMore: Boolean) {
        var preSize = items.size
        var size = list?.size ?: 0
        // A null or empty page changes nothing, so a footer already in place stays.
        if (list.isNullOrEmpty()) return

        // Pair equality is by value, so any existing footer is removed, and reported removed,
        // before the new rows go where it was.
        if (items.remove(footer)) notifyItemRemoved(--preSize)
        items.addAll(list)
        if (!hasMore) {
            size += 1
            items.add(footer)
        }

        // E.g. 10 items, 5 new and hasMore false: 6 rows are reported inserted at 10.
        notifyItemRangeInserted(preSize, size)
    }

    fun replaceItems(list: ArrayList<CommentBody>?, hasMore: Boolean) {
        items.clear()
        // An empty page leaves the list cleared with no footer, so no rows are shown at all.
        if (!list.isNullOrEmpty()) {
            items.addAll(list)
            if (!hasMore) {
                items.add(footer)
            }
        }
        // A full redraw, because both the old and new row counts can differ.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only comment rows receive data; footer and fallback holders are left as created.
        when (holder) {
            is CommentViewHolder -> holder.bind(items[position] as CommentBody)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2002 -> {
                CommentViewHolder(
                    userId,
                    "",
                    ItemPersonalCommentBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )
                )
            }
            1002 -> {
                NoMoreFooterViewHolder.create(parent)
            }
            else -> ItemDefaultUnknownViewHolder.create(parent)
        }
    }
}
