/*
 * Feeds Card177VH's nested list. It keeps its own copy of CardBody rows and binds each into a
 * MyFollowQZVH inflated from R.layout.h5, passing cardId along. setItems replaces the whole
 * contents and redraws every row.
 */
package com.belvaren.zqzx.ui.holder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.ui.main.fragment.home.follow.holder.MyFollowQZVH

class Card177Adapter constructor(
    val cardId: String? = null,
) :
    RecyclerView.Adapter<MyFollowQZVH>() {

    /**
     * Elements are copied in by setItems, so later changes to the caller's list are not seen until
     * the next setItems.
     */
    private val items: ArrayList<CardBody> = ArrayList()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: MyFollowQZVH, position: Int) {
        holder.bindItem(items[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyFollowQZVH {
        return MyFollowQZVH(
            cardId,
            LayoutInflater.from(parent.context).inflate(R.layout.h5, parent, false)
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: ArrayList<CardBody>?) {
        // Null or empty input clears all rows rather than being ignored.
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
