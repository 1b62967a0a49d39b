package com.belvaren.zqzx.ui.holder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.UserBody

/**
 * Shows a list of UserBody entries in which each entry's cardMode picks its row type. Entries with
 * cardMode -180 become a Card180ChildMoreVH that forwards onMoreClick, and all others become a
 * Card180ChildVH. setItems makes sure a non-empty list ends up with a -180 entry, then redraws
 * everything.
 */
class Card180Adapter constructor(
    val cardId: String? = null,
    val onMoreClick: ((chatType: Int) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = ArrayList<UserBody>()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // This value must match a case in onCreateViewHolder. Only -180 is special, and any other
        // value yields a Card180ChildVH.
        return items[position].cardMode
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: ArrayList<UserBody>?) {
        // Cleared first, so null or empty input leaves no rows at all, including no "more" entry.
        items.clear()
        list?.let { arr ->
            if (arr.isNullOrEmpty()) {
                notifyDataSetChanged()
                return
            }
            // card mode -180 marks the trailing "more" entry
            val isHaveMore = arr.any {
                it.cardMode == -180
            }
            if (isHaveMore) {
                items.addAll(arr)
            } else {
                val userBody = UserBody().apply {
                    cardMode = -180
                }
                // The entry is appended to the caller's own list, which keeps it afterwards. For
                // example, 3 users become 4 rows with the last one being "more".
                arr.add(userBody)
                items.addAll(arr)
            }
            notifyDataSetChanged()
        } ?: notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder built by onCreateViewHolder is one of these two types, so each row gets
        // bound.
        when (holder) {
            is Card180ChildVH -> {
                holder.bindItem(items[position], position)
            }
            is Card180ChildMoreVH -> {
                holder.bindItem(items[position], position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            -180 -> {
                Card180ChildMoreVH(
                    cardId,
                    onMoreClick,
                    inflater.inflate(R.layout.u4, parent, false)
                )
            }
            else -> {
                Card180ChildVH(cardId, inflater.inflate(R.layout.v4, parent, false))
            }
        }
    }


}
