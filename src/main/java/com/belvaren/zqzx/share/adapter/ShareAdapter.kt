/*
 * Lists share images as strings and gives each row holder the same share listener. Rows are drawn
 * straight from dataSet, which callers can also read.
 */
package com.belvaren.zqzx.share.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.databinding.ItemShareHolderBinding
import com.belvaren.zqzx.share.ShareMoreCardDialogFragment
import java.util.concurrent.CopyOnWriteArrayList

class ShareAdapter(
    val dataSet: CopyOnWriteArrayList<String>,
    private val callback: ShareMoreCardDialogFragment.ShareBodyListener
) : RecyclerView.Adapter<ItemShareViewHolder>() {

    override fun getItemCount(): Int = dataSet.size

    override fun onBindViewHolder(holder: ItemShareViewHolder, position: Int) {
        // The list is a CopyOnWriteArrayList, so this index read takes no lock.
        val item = dataSet[position]
        holder.bind(item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemShareViewHolder {
        val binding =
            ItemShareHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemShareViewHolder(binding, callback)
    }

    /**
     * Every call redraws all rows, because the diff between the old and new lists is not computed.
     */
    @SuppressLint("NotifyDataSetChanged")
    internal fun replaceData(data: CopyOnWriteArrayList<String>) {
        // The contents are replaced inside the existing list instance, so any code that holds
        // dataSet sees the new items.
        dataSet.clear()
        dataSet.addAll(data)
        notifyDataSetChanged()
    }

}
