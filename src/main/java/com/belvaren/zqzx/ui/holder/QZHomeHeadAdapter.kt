/*
 * Holds the pinned header cards of a home list and binds each one to a QZHomeHeadChildVH inflated
 * from R.layout.j5.
 */
package com.belvaren.zqzx.ui.holder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody

class QZHomeHeadAdapter : RecyclerView.Adapter<QZHomeHeadChildVH>() {
    /**
     * Owned by the adapter: setItems copies entries into it, so later changes to the caller's list
     * are not seen.
     */
    val items = arrayListOf<CardBody>()

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: QZHomeHeadChildVH, position: Int) {
        holder.bindItem(items[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QZHomeHeadChildVH =
        QZHomeHeadChildVH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.j5, parent, false)
        )

    /**
     * Replaces the whole list with the given entries, and null or empty input clears it. Each call
     * redraws every row through notifyDataSetChanged.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: ArrayList<CardBody>?) {
        if (items.isNullOrEmpty()) {
            this.items.clear()
            notifyDataSetChanged()
        } else {
            if (this.items.isNotEmpty()) this.items.clear()
            this.items.addAll(items)
            notifyDataSetChanged()
        }
    }

}
