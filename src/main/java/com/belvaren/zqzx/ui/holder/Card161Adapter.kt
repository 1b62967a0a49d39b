/*
 * Holds the CardBody items of a horizontal child list, inflates each row from layout Z3 into a
 * Card161ChildVH and binds it by position. setItems replaces the whole contents and refreshes
 * every row at once.
 */
package com.belvaren.zqzx.ui.holder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody

class Card161Adapter : RecyclerView.Adapter<Card161ChildVH>() {

    /**
     * Public and mutable; any direct edit needs a notify call for the list to show it.
     */
    val items = ArrayList<CardBody>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Card161ChildVH, position: Int) {
        holder.bindData(items[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Card161ChildVH {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.Z3, parent, false)
        return Card161ChildVH(itemView)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: ArrayList<CardBody>?) {
        // A null or empty list clears the rows, so a card without children shows none.
        if (list.isNullOrEmpty()) {
            items.clear()
            notifyDataSetChanged()
            return
        }

        if (items.isNotEmpty()) {
            items.clear()
        }
        // The elements are copied into items, so later changes to the caller's list do not reach
        // the adapter.
        items.addAll(list)
        notifyDataSetChanged()
    }
}
