/*
 * Lists CardBody items in rows built from item_card_qz_home_head_child and bound by
 * QZHomeHeadChildVH. updateItems swaps in a new list and redraws every row.
 */
package com.belvaren.zqzx.ui.main.fragment.home.community.circle

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody

/**
 * 圈子首页-头部列表
 */
class QZHomeHeadAdapter: RecyclerView.Adapter<QZHomeHeadChildVH>() {

    /**
     * Owned by the adapter. updateItems copies the elements in, so later changes to the caller's
     * list do not show until the next update.
     */
    private val items = ArrayList<CardBody>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: QZHomeHeadChildVH, position: Int) {
        val item = items[position]
        holder.bind(item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QZHomeHeadChildVH {
        val layoutId = R.layout.item_card_qz_home_head_child
        val inflater = LayoutInflater.from(parent.context)
        val view: View = inflater.inflate(layoutId, parent, false)
        return QZHomeHeadChildVH(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(list: ArrayList<CardBody>?) {
        // A null or empty list clears the rows, so the head list ends up empty rather than stale.
        if (list.isNullOrEmpty()) {
            items.clear()
            notifyDataSetChanged()
            return
        }
        // Old items are always dropped before the new ones are added, so repeated updates never
        // duplicate rows.
        if (items.isNotEmpty()) {
            items.clear()
        }
        items.addAll(elements = list)
        notifyDataSetChanged()
    }
}
