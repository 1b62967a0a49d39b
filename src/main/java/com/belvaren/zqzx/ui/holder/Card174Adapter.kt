/*
 * Feeds a horizontal child list with CardBody items, inflating each row from item_card174_child_vh
 * and handing binding to Card174ChildVH together with its position.
 */
package com.belvaren.zqzx.ui.holder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody

class Card174Adapter : RecyclerView.Adapter<Card174ChildVH>() {

    private val items = ArrayList<CardBody>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): Card174ChildVH {
        return Card174ChildVH(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_card174_child_vh,
                    parent,
                    false
                )
        )
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Card174ChildVH, position: Int) {
        holder.bind(items[position], position)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(
        list: ArrayList<CardBody>?
    ) {
        // A null or empty list still clears and notifies, so rows from an earlier card do not
        // linger after rebinding.
        if (list.isNullOrEmpty()) {
            items.clear()
            notifyDataSetChanged()
            return
        }
        if (items.isNotEmpty())
            items.clear()
        // Elements are copied into the adapter's own list, so later changes to the caller's list
        // are not seen until setItems runs again.
        items.addAll(list)
        notifyDataSetChanged()
    }
}
