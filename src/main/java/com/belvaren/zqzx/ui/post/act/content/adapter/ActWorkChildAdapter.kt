/*
 * Renders a list of CardBody as Card120ViewHolder rows inflated from item_card_120. The list
 * passed to the constructor is the one appendItems grows in place, so the caller sees every
 * append. getItems returns that same instance. Any outside change must be followed by a notify
 * call.
 */
package com.belvaren.zqzx.ui.post.act.content.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.ui.holder.Card120ViewHolder

class ActWorkChildAdapter(
    private val itemList: ArrayList<CardBody>
): RecyclerView.Adapter<Card120ViewHolder>() {


    override fun getItemCount() = itemList.size

    fun appendItems(list: ArrayList<CardBody>?) {
        val totalCount = itemList.size
        // Null returns without notifying; an empty list still reports an insert of zero rows.
        if (list == null) {
            return
        }
        itemList.addAll(list)
        // For example, 3 existing items plus 2 appended reports 2 rows inserted at 3.
        notifyItemRangeInserted(totalCount, list.size)
    }

    fun getItems(): ArrayList<CardBody> {
        return itemList
    }


    override fun onBindViewHolder(holder: Card120ViewHolder, position: Int) {
        // The position is passed along with the card.
        holder.bind(itemList[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Card120ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_card_120, parent, false)
        return Card120ViewHolder(v)
    }
}
