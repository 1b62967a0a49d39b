/*
 * Shows a list of CardBody cards in a RecyclerView and picks a holder for each row from the card's
 * cardMode. The cards are copied into a private list at construction. replaceDatas swaps that
 * list's contents and then redraws every row. getItemViewType hands cardMode to
 * onCreateViewHolder, which builds Card128VH for 128 and Card102VH, given the lifecycle scope, for
 * any other value. onBindViewHolder passes the item and its position to whichever of the two
 * holders it receives.
 */
package com.belvaren.zqzx.ui.post.news.base.adapter.relate

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.ui.holder.Card102VH
import com.belvaren.zqzx.ui.holder.Card128VH

class NewsRelateAdapter(
    datas: List<CardBody>,
    private val lifecycleScope: LifecycleCoroutineScope
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items = mutableListOf<CardBody>()

    init {
        items.addAll(datas)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // Each cardMode value is its own view type. So 128 goes to Card128VH, while 102, 0 or any
        // other value falls to Card102VH.
        return items[position].cardMode
    }

    @SuppressLint("NotifyDataSetChanged")
    fun replaceDatas(datas: List<CardBody>) {
        items.clear()
        items.addAll(datas)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // cardMode 为 128 时使用 Card128VH，其余使用 Card102VH
        return if (viewType == 128) {
            val view = inflater.inflate(R.layout.R3, parent, false)
            Card128VH(view)
        } else {
            val view = inflater.inflate(R.layout.J3, parent, false)
            Card102VH(view, lifecycleScope, "recommend", "")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is Card102VH -> {
                holder.bind(items[position], position)
            }
            is Card128VH -> {
                holder.bind(items[position], position)
            }
        }
    }
}
