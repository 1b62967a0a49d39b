/*
 * Shows UserBody rows in a RecyclerView, using each row's cardMode as its view type. Callers add a
 * page with addItems or reset the rows with replaceItems. When hasMore is false, either method
 * appends a marker row with cardMode -113, which becomes a NoMoreFooterViewHolder; every other
 * type inflates R4 into a Card197ChildViewHolder.
 */
package com.belvaren.zqzx.ui.reporter.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.common.collect.Lists
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.UserBody
import com.belvaren.zqzx.ui.holder.NoMoreFooterViewHolder
import com.belvaren.zqzx.ui.holder.component197.Card197ChildAdapter

class ContractReporterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items: ArrayList<UserBody> = ArrayList()

    override fun getItemViewType(position: Int): Int {
        return items[position].cardMode
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Only the inserted range is notified. A non-null list gets the footer appended to the
     * caller's own list, while a null list becomes a new empty one. For example, 5 existing rows
     * plus 3 new rows with hasMore false gives notifyItemRangeInserted(5, 4).
     */
    fun addItems(hasMore: Boolean, list: ArrayList<UserBody>?) {
        val items = list ?: Lists.newArrayList()
        if (!hasMore) {
            items.add(
                UserBody().apply {
                    cardMode = -113
                },
            )
        }

        val itemCount = items.size
        val last = getItemCount()
        this.items.addAll(items)
        notifyItemRangeInserted(last, itemCount)
    }

    fun isEmpty() = itemCount == 0

    fun hasItems() = items.isNotEmpty()

    fun hasNoItems() = items.isEmpty()

    @SuppressLint("NotifyDataSetChanged")
    fun replaceItems(hasMore: Boolean, list: ArrayList<UserBody>?) {
        // A null or empty list clears every row and adds no footer, whatever hasMore is.
        if (list.isNullOrEmpty()) {
            items.clear()
            notifyDataSetChanged()
            return
        }

        if (items.isNotEmpty()) {
            items.clear()
        }

        if (list.isNotEmpty() && !hasMore) {
            list.add(
                UserBody().apply {
                    cardMode = -113
                },
            )
        }

        items.addAll(list)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // -113 is the footer marker added by addItems and replaceItems.
        return if (viewType == -113) {
            NoMoreFooterViewHolder.create(parent)
        } else {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.R4, parent, false)
            Card197ChildAdapter.Card197ChildViewHolder(itemView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer rows are not bound with any data.
        if (holder is Card197ChildAdapter.Card197ChildViewHolder) {
            holder.bindData(items[position], position)
        }
    }
}
