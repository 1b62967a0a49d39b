/*
 * Adapter for a personal-home child list whose item cardMode values double as view types.
 * onCreateViewHolder maps each mode to a holder class, and onBindViewHolder dispatches on that
 * class. setItems replaces all rows with one full refresh, appendItems adds a page and announces
 * only the inserted range, and removeItem drops one row and rebinds the rows after it. Unknown
 * modes get a default holder that is never bound.
 */
package com.belvaren.zqzx.ui.mine.personHome.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.google.common.collect.Lists
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CommentBody
import com.belvaren.zqzx.body.PersonalHomeChildBody
import com.belvaren.zqzx.databinding.ItemPersonalCommentBinding
import com.belvaren.zqzx.ui.holder.Card102VH
import com.belvaren.zqzx.ui.holder.Card189VH
import com.belvaren.zqzx.ui.holder.ItemDefaultUnknownViewHolder
import com.belvaren.zqzx.ui.mine.comment.viewholder.CommentViewHolder

class ChildPersonalContAdapter(
    private val userId: Long,
    private val from: String,
    private val lifecycleScope: LifecycleCoroutineScope
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var itemClickListener: ((CommentBody, Int) -> Unit)? = null

    /**
     * The adapter owns this list, and setItems copies the elements in, so later changes to the
     * list passed in are not seen here.
     */
    private val items = Lists.newArrayList<PersonalHomeChildBody>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].cardMode
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: MutableList<PersonalHomeChildBody>) {
        if (items.isNotEmpty()) items.clear()
        if (list.isNotEmpty()) items.addAll(list)
        // A full refresh is needed because every row may have changed.
        notifyDataSetChanged()
    }

    fun appendItems(list: MutableList<PersonalHomeChildBody>) {
        if (list.isNotEmpty()) {
            // The old size is captured before adding. With 10 rows and a page of 5, the insert is
            // announced as 5 rows starting at position 10.
            val pos = itemCount
            items.addAll(list)
            notifyItemRangeInserted(pos, list.size)
        }
    }

    fun removeItem(position: Int) {
        // Out-of-range positions are ignored, so a stale index cannot throw.
        if (position < 0 || position >= itemCount) return
        items.removeAt(position)
        notifyItemRemoved(position)
        // Rows after the removed one shift down and are rebound so their holders get the new
        // positions. With 6 rows, removing position 2 leaves 5 rows and rebinds positions 2 to 4.
        notifyItemRangeChanged(position, items.size - position)
    }

    fun findPosition(contId: String?): Int {
        return -1
    }

    fun isListEmpty(): Boolean {
        return items.isEmpty()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Holders not matched here, such as the default holder for unknown modes, are left
        // unbound.
        when (holder) {
            is Card102VH -> {
                holder.bindItem(items[position], position)
            }
            is Card189VH -> {
                holder.bindItem(items[position], position)
            }
            is CommentViewHolder -> {
                // A comment card is bound only when the item carries commentInfo.
                items[position].commentInfo?.let {
                    holder.bind(it)
                }
            }
        }
    }

    // view types are the card modes of the items
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // These four card modes share one holder class and layout.
            187,
            102,
            162,
            116 -> {
                Card102VH(inflater.inflate(R.layout.J3, parent, false), lifecycleScope, from)
            }
            189 -> {
                Card189VH("", inflater.inflate(R.layout.D4, parent, false))
            }
            199 -> {
                // The comment card inflates through view binding instead of a layout id.
                CommentViewHolder(userId, "person", ItemPersonalCommentBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ))
            }
            else -> {
                ItemDefaultUnknownViewHolder(inflater.inflate(R.layout.D5, parent, false))
            }
        }
    }

    fun refreshItem(position: Int) {
        // Negative positions, such as -1 from a failed lookup, are ignored.
        if (position < 0) {
            return
        }
        notifyItemChanged(position)
    }

}
