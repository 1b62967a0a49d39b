/*
 * Backs Card178VH's nested list. It keeps a private list of CardBody rows and binds each into a
 * Card183VH inflated from R.layout.x4 with the same cardId. setItems swaps the entire contents and
 * redraws every row.
 */
package com.belvaren.zqzx.ui.holder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody

class Card178Adapter(
    val cardId: String? = null,
) : RecyclerView.Adapter<Card183VH>() {

    /**
     * Filled only by setItems, which copies elements, so the caller's list is not held.
     */
    private val items: ArrayList<CardBody> = ArrayList()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Card183VH, position: Int) {
        holder.bindItem(items[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Card183VH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.x4, parent, false)
        return Card183VH(cardId, view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: ArrayList<CardBody>?) {
        // Null or empty input empties the list and refreshes rather than keeping old rows.
        if (list.isNullOrEmpty()) {
            items.clear()
            notifyDataSetChanged()
            return
        }

        if (items.isNotEmpty()) {
            items.clear()
        }
        items.addAll(list)
        // Full refresh, since no per-item change is worked out.
        notifyDataSetChanged()
    }
}
