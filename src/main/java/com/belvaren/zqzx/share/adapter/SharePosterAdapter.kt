/*
 * Shows poster image strings in a list that the adapter owns. replaceData copies new entries into
 * that list and then redraws every row.
 */
package com.belvaren.zqzx.share.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.databinding.ItemSharePosterBinding
import java.util.concurrent.CopyOnWriteArrayList

class SharePosterAdapter : RecyclerView.Adapter<SharePosterViewHolder>() {

    private val items = arrayListOf<String>()
    /**
     * This returns the internal list itself, so changes made through it skip the change
     * notifications.
     */
    val data get() = items

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SharePosterViewHolder {
        val binding =
            ItemSharePosterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SharePosterViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SharePosterViewHolder, position: Int) {
        holder.bindPoster(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * Clears and refills the list, then redraws everything; the input list is copied, not kept.
     */
    fun replaceData(dataList: CopyOnWriteArrayList<String>) {
        items.clear()
        items.addAll(dataList)
        notifyDataSetChanged()
    }
}
