/*
 * Backs a RecyclerView of collected cards. items holds CardBody rows and, once the last page is
 * loaded, one footer Pair at the end. replaceData resets the list, appendData adds a page and
 * moves the footer to the new end, and deleteData removes one row. getItemViewType maps each
 * element to a view type, and onCreateViewHolder turns that type into a Card102VH, a footer holder
 * or a fallback holder. Clicks on a card's close button go to clickListener with the holder's
 * position.
 */
package com.belvaren.zqzx.ui.mine.collect.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import cn.bratetia.android.logger.Logger
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.ui.holder.Card102VH
import com.belvaren.zqzx.ui.holder.ItemDefaultUnknownViewHolder
import com.belvaren.zqzx.ui.holder.NoMoreFooterViewHolder
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import listener.ItemClickListener

class MyCollectAdapter(
    private val from: String,
    private val lifecycleScope: LifecycleCoroutineScope
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds CardBody entries plus at most one footer Pair, which is always last; getItemViewType
     * dispatches on each element's runtime type.
     */
    val items = arrayListOf<Any>()
    private val footer = 1002 to ""  //没有更多时的底部项
    var clickListener: ItemClickListener? = null

    fun replaceData(list: ArrayList<CardBody>?, hasNext: Boolean) {
        items.clear()
        val size = list?.size ?: 0
        // A null or empty list leaves items empty with no footer, even when hasNext is false.
        if (size != 0) {
            items.addAll(list!!)
            if (!hasNext) {
                items.add(footer)
            }
        }
        notifyDataSetChanged()
    }

    fun appendData(list: ArrayList<CardBody>?, hasNext: Boolean) {
        var size = list?.size ?: 0
        // Read before the footer is removed; a removed footer is reported removed and the new rows
        // go where it was. Example: 20 cards plus footer gives 21; appending 20 with no next page
        // reports the footer at 20 removed and 21 rows inserted at 20.
        var startPosition = itemCount
        // A null or empty page changes nothing: an existing footer stays and no notification is
        // sent.
        if (!list.isNullOrEmpty()) {
            if (items.remove(footer)) notifyItemRemoved(--startPosition)
            items.addAll(list)
            if (!hasNext) {
                items.add(footer)
                // size now counts the re-added footer too, so the inserted range covers it.
                size++
            }
            notifyItemRangeInserted(startPosition, size)
        }
    }

    fun isItemsEmpty(): Boolean {
        return items.isEmpty()
    }

    override fun getItemViewType(position: Int): Int {
        val data = items[position]
        return when {
            data is CardBody -> 10001
            // Any Pair, not only footer, gets the footer view type.
            data is Pair<*, *> -> 1002
            else -> super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            10001 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_card_102, parent, false)
                  val holder = Card102VH(view,lifecycleScope, from)
                  holder.getBinding()?.includedBottom?.close?.setOnClickListener {
                      v ->
                      clickListener?.onItemClick(v!!, holder.getItemPosition())
                      CdpAutoTrackHelper.trackViewOnClick(v)
                  }
                holder
            }
            1002 -> {
                NoMoreFooterViewHolder.create(parent)
            }
            else -> ItemDefaultUnknownViewHolder.create(parent)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun deleteData(position: Int) {
        Logger.log("deleteData :position" + position)
        // Positions at or past the end are ignored. Example: cards A and B plus the footer;
        // deleting 0 leaves B and the footer, and deleting 0 again leaves only the footer, which
        // is then cleared.
        if(items.size > position){
            items.removeAt(position)
            if (items.size == 1 && items.contains(footer)) { //底部
                items.clear()
            }
            notifyDataSetChanged()
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only card holders receive data; footer and fallback holders are left as created.
        when (holder) {
            is Card102VH -> {
                val data = items[position] as CardBody
                holder.bindData(data, position)
            }

        }
    }

}
