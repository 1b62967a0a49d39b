/*
 * Lists search result groups, each a CardBody with child cards, and binds every row with the
 * keyword given alongside the data. setData replaces the list and the keyword together.
 */
package com.belvaren.zqzx.ui.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.CardBody

class SearchAssociateAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = arrayListOf<CardBody>()

    override fun getItemCount(): Int {
        return items.size
    }

    var itemClickListener: ((body: CardBody) -> Unit)? = null

    var keyword: String? = null

    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    fun setData(data: List<CardBody>, keyword: String?) {
        this.keyword = keyword
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SearchAssociateViewHolder).bind(items[position], position, this.keyword)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_search_associate_item, parent, false)
        return SearchAssociateViewHolder(view).apply {
            // The holder's lambda reads itemClickListener only when tapped, so a listener set
            // after the rows were created still receives the tapped group.
            moreClickListener = {
                itemClickListener?.invoke(it)
            }
        }
    }
}
