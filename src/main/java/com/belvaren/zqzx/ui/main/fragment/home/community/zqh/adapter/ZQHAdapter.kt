/*
 * Holds the flat list of feed cards for a RecyclerView and picks a holder for each card from its
 * cardMode. A card with cardMode -113 is an end-of-list footer that setItems or appendItems adds
 * when hasNext is false. Every other mode is drawn by ZQHChildVH with the adapter's source.
 */
package com.belvaren.zqzx.ui.main.fragment.home.community.zqh.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.common.collect.Lists
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.ui.holder.NoMoreFooterViewHolder

class ZQHAdapter(val source: String? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = arrayListOf<CardBody>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            // -113: "no more" footer view type
            -113 -> NoMoreFooterViewHolder.create(parent)
            else -> ZQHChildVH(source, inflater.inflate(R.layout.l5, parent, false))
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ZQHChildVH) {
            // Footer holders get no data, so only card holders are bound.
            holder.bindData(items[position], position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }


    override fun getItemViewType(position: Int): Int {
        return items[position].cardMode
    }


    /**
     * 是否空列表
     */
    fun isEmpty(): Boolean {
        return itemCount == 0
    }

    /**
     * pos 处是否是 footer view
     */
    fun isFooterAt(pos: Int): Boolean {
        // This reads items[pos], so pos must lie in 0 until itemCount.
        return getItemViewType(pos) == -113
    }


    @SuppressLint("NotifyDataSetChanged")
    fun setItems(hasNext: Boolean, list: ArrayList<CardBody>?) {
        if (list.isNullOrEmpty()) {
            items.clear()
            notifyDataSetChanged()
            return
        }

        if (items.isNotEmpty()) {
            items.clear()
        }

        // The footer card is added to the caller's own list before it is copied into items.
        if (list.isNotEmpty() && !hasNext) {
            val noFooter = CardBody().also {
                it.cardMode = -113
            }
            list.add(noFooter)
        }

        items.addAll(list)
        notifyDataSetChanged()
    }

    fun appendItems(hasNext: Boolean, list: ArrayList<CardBody>?) {
        val newItemRecords = list ?: Lists.newArrayList()
        // A footer is added even when list is null or empty, so a final empty page still shows the
        // end marker.
        if (!hasNext) {
            newItemRecords.add(CardBody().also {
                it.cardMode = -113
            })
        }


        // The size is read before addAll. For example, 10 shown cards plus 9 new ones with no next
        // page inserts 10 rows starting at index 10.
        val oldSize = itemCount
        val itemCount = newItemRecords.size
        items.addAll(newItemRecords)
        notifyItemRangeInserted(oldSize, itemCount)
    }
}
