/*
 * Feeds a list of tag bodies to a RecyclerView, one NewsTagChildViewHolder per entry, which turns
 * each tag into a title and a tap target. The adapter keeps the list it was given, so later
 * changes to that list show only after a notify call.
 */
package com.belvaren.zqzx.ui.post.news.base.adapter.tag

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.body.RecTagBody
import com.belvaren.zqzx.databinding.ItemNewsTagChildBinding

class NewsTagAdapter(private val itemList: ArrayList<RecTagBody>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only makes NewsTagChildViewHolder, so this check passes for every row
        // built here.
        if (holder is NewsTagChildViewHolder) {
            holder.bind(itemList[position])
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NewsTagChildViewHolder(ItemNewsTagChildBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }


}
