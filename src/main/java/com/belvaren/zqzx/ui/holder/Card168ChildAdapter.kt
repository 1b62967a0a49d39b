/*
 * Holds a list of child cards, binds each to a Card168ChildChildVH inflated from its own row
 * layout, and replaces and redraws the whole list on each setItems call.
 */
package com.belvaren.zqzx.ui.holder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody

class Card168ChildAdapter : RecyclerView.Adapter<Card168ChildChildVH>() {
    /**
     * Assigned in the init block at the end of the class, which runs during construction before
     * any other member can use it.
     */
    val items: ArrayList<CardBody>
    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(
        holder: Card168ChildChildVH,
        position: Int
    ) {
        holder.bind(items[position], position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): Card168ChildChildVH {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_card168_child_child_vh, parent, false)
        return Card168ChildChildVH(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(data: ArrayList<CardBody>?) {
        // Null or empty input clears the list. Otherwise the elements are copied into `items`, so
        // later changes to the caller's list are not seen. Both paths redraw everything because no
        // diffing is done.
        if (data.isNullOrEmpty()) {
            items.clear()
            notifyDataSetChanged()
        } else {
            if (items.isNotEmpty()) {
                items.clear()
            }
            items.addAll(data)
            notifyDataSetChanged()
        }
    }

    init {
        items = arrayListOf()
    }
}
