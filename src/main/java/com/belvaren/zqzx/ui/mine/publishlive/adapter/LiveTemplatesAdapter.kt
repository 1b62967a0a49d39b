/*
 * Adapter that lists LiveBody templates and records the chosen one in selectedBody. Each holder it
 * creates gets itemClickListener, which rewrites selectType on every item and redraws the list.
 */
package com.belvaren.zqzx.ui.mine.publishlive.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.LiveBody

class LiveTemplatesAdapter(val items: ArrayList<LiveBody>) :
    RecyclerView.Adapter<ItemTemplateViewHolder>() {

    /**
     * Starts as the first item, or null for an empty list, until a row is tapped. The items'
     * selectType flags are not touched here.
     */
    var selectedBody = if (items.isNotEmpty()) items[0] else null


    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ItemTemplateViewHolder, position: Int) {
        val item = items[position]
        holder.bindData(item, position)
    }

    /**
     * Only pos is used. Clicking position 2 of four sets selectType true on item 2 and false on
     * items 0, 1 and 3, then redraws every row.
     */
    val itemClickListener = { data: LiveBody, pos: Int ->
        items.forEachIndexed { index, liveBody ->
            liveBody.run {
                if (index == pos) {
                    selectedBody = liveBody
                    selectType = true
                } else {
                    selectType = false
                }
            }
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemTemplateViewHolder {
        return ItemTemplateViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_live_template, parent, false), itemClickListener
        )

    }

}
