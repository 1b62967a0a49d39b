/*
 * Feeds a RecyclerView with push history cards, optionally followed by a single footer that marks
 * the end of the list. Cards come in through appendItems or replaceItems, which add the footer
 * only when hasMore is false. getItemViewType maps each entry's class to a view type, and
 * onCreateViewHolder maps that type back to a holder.
 */
package com.belvaren.zqzx.ui.mine.history.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemPushHistoryBinding
import com.belvaren.zqzx.ui.holder.ItemDefaultUnknownViewHolder
import com.belvaren.zqzx.ui.holder.NoMoreFooterViewHolder
import com.belvaren.zqzx.ui.mine.history.viewholder.PushHistoryViewHolder

class NewPushHistoryAdapter(lifecycleScope: LifecycleCoroutineScope) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val scope: LifecycleCoroutineScope = lifecycleScope
    /**
     * Holds CardBody entries and at most one footer Pair; any other entry falls through to the
     * unknown-item holder.
     */
    private val items = ArrayList<Any>()

    // footer item, view type 1002
    private val footer = Pair(1002, "")

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is CardBody -> 10001
            is Pair<*, *> -> 1002
            else -> super.getItemViewType(position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PushHistoryViewHolder -> {
                val item = items[position] as CardBody
                // True for the second-to-last position: with 5 cards and a footer, itemCount is 6,
                // and position 4, the last card, gets the line.
                val showLine = position == itemCount - 2
                holder.bind(item, showLine)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            10001 -> {
                val dataBinding = ItemPushHistoryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                PushHistoryViewHolder(dataBinding)
            }

            1002 -> NoMoreFooterViewHolder.create(parent)
            else -> ItemDefaultUnknownViewHolder.create(parent)
        }
    }

    /**
     * 将[cards]拼接到当前数据集合之后.
     */
    fun appendItems(cards: ArrayList<CardBody>?, hasMore: Boolean) {
        // Counts the new cards; insertPosition is read before the footer is removed, and moves back
        // one when it is.
        val positionStart = cards?.size ?: 0
        var insertPosition = itemCount
        // Null or empty input returns before anything changes, leaving an existing footer in
        // place.
        if(cards.isNullOrEmpty()) {
            return
        }
        if (items.remove(footer)) notifyItemRemoved(--insertPosition)
        items.addAll(cards)
        if (!hasMore) {
            items.add(footer)
        }
        // Example: with 2 cards plus a footer, appending 2 cards with hasMore false removes
        // position 2, then inserts 3 entries starting at 2.
        notifyItemRangeInserted(insertPosition, positionStart + if (hasMore) 0 else 1)
    }

    /**
     * 将[cards]替换当前数据集合.
     */
    fun replaceItems(cards: ArrayList<CardBody>?, hasMore: Boolean) {
        items.clear()
        if (!cards.isNullOrEmpty()) {
            items.addAll(cards)
            if (!hasMore) {
                items.add(footer)
            }
        }
        // Null or empty cards leave the list empty, with no footer.
        notifyDataSetChanged()
    }
}
