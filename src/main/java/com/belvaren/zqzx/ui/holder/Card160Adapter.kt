/*
 * Keeps its own list of cards for a RecyclerView of Card160ChildVH rows inflated from R.layout.X3;
 * setItems swaps the whole list and redraws every row.
 */
package com.belvaren.zqzx.ui.holder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody

class Card160Adapter : RecyclerView.Adapter<Card160ChildVH>() {

    private val items: ArrayList<CardBody> = ArrayList()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: Card160ChildVH, position: Int) {
        holder.bind(items[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Card160ChildVH {
        return Card160ChildVH(
            LayoutInflater.from(parent.context).inflate(R.layout.X3, parent, false)
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: ArrayList<CardBody>?) {
        // A null or empty list empties the adapter rather than keeping the old rows.
        if (list.isNullOrEmpty()) {
            items.clear()
            notifyDataSetChanged()
            return
        }
        if (!items.isNullOrEmpty()) {
            items.clear()
        }
        // Copying into items means later edits to the caller's list stay unseen until the next
        // setItems. Clearing first makes this a replacement, so 3 old rows and 2 new ones give 2.
        items.addAll(list)
        notifyDataSetChanged()
    }
}
