/*
 * Lists UserBody items in rows inflated from item_card_user_vh, each bound by a CardUserVH that
 * receives the adapter's tag when it is created.
 */
package com.belvaren.zqzx.ui.holder

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.UserBody

class Card176Adapter(val tag: String? = null) : RecyclerView.Adapter<CardUserVH>() {

    private val items = ArrayList<UserBody>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardUserVH {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.item_card_user_vh, parent, false)
        return CardUserVH(tag, itemView)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: CardUserVH, position: Int) {
        holder.bind(items[position],position)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: ArrayList<UserBody>?) {
        // Null or empty input empties the list and notifies, so earlier users are not left on
        // screen.
        if (list.isNullOrEmpty()) {
            items.clear()
            notifyDataSetChanged()
            return
        }
        if (items.isNotEmpty())
            items.clear()
        // Users are copied into the adapter's own list, so changes to the caller's list show only
        // after another setItems call.
        items.addAll(list)
        notifyDataSetChanged()
    }
}
