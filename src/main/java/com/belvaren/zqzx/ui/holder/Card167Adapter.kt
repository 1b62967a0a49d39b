/*
 * Holds the card bodies for a nested RecyclerView and creates one Card167ChildVH per item from a
 * single layout. setItems replaces the whole list and triggers a full refresh, so every row is
 * rebound after each call.
 */
package com.belvaren.zqzx.ui.holder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody

class Card167Adapter : RecyclerView.Adapter<Card167ChildVH>() {

    private val items = ArrayList<CardBody>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: Card167ChildVH, position: Int) {
        holder.bind(items[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Card167ChildVH {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.e4, parent, false)
        return Card167ChildVH(v)
    }

    /**
     * 数据变化
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: ArrayList<CardBody>?) {

        // Null or empty input clears the rows rather than keeping the old ones.
        if (items.isNullOrEmpty()) {
            this.items.clear()
            notifyDataSetChanged()
            return
        }

        if (this.items.isNotEmpty()) {
            this.items.clear()
        }
        // The elements are copied into the adapter's own list, so later changes to the caller's
        // list are not seen until setItems is called again.
        this.items.addAll(items)

        notifyDataSetChanged()
    }
}
