/*
 * Keeps an in-memory list of news items and shows each as a video card, filling it either by
 * appending a page or by replacing the whole list. Appends report only the inserted range, while
 * replacements refresh everything. Each holder gets the click callback when it is created, and its
 * follow listener is active only while its view is attached to the window.
 */
package com.belvaren.zqzx.ui.main.fragment.home.video

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.common.collect.Lists
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.NewsDetailBody

/**
 * The callback is handed to each holder when it is created, so reassigning it later reaches only
 * holders created afterward.
 */
class HomeVideoAdapter(
    var itemClickListener: ((position: Int, newsDetailBody: NewsDetailBody?) -> Unit)? = null
) : RecyclerView.Adapter<HomeVideoVH>() {
    private val items = ArrayList<NewsDetailBody>()

    override fun getItemCount() = items.size

    fun appendItems(hasNext: Boolean, newList: ArrayList<NewsDetailBody>?) {
        val elementList = newList ?: Lists.newArrayList()
        // The old size is read before adding, so with 10 items and 5 new ones the range reported
        // is (10, 5); a null list reports a count of 0.
        val position = itemCount
        val count = elementList.size
        items.addAll(elementList)
        notifyItemRangeInserted(position, count)
    }

    fun getItem(position: Int): NewsDetailBody? {
        // An index of -1 or one equal to the size gives null instead of throwing.
        if (position in 0 until items.size) {
            return items[position]
        }
        return null
    }

    val isItemListEmpty: Boolean
        get() = items.isEmpty()
    val isItemListNotEmpty: Boolean
        get() = !isItemListEmpty

    override fun onBindViewHolder(holder: HomeVideoVH, position: Int) {
        holder.bind(items[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeVideoVH {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_home_video, parent, false)
        return HomeVideoVH(itemView, itemClickListener)
    }

    /**
     * Registering on attach and unregistering on detach keeps each holder's follow listener live
     * only while it is on screen.
     */
    override fun onViewAttachedToWindow(holder: HomeVideoVH) {
        super.onViewAttachedToWindow(holder)
        holder.registerFollowListener()
    }

    override fun onViewDetachedFromWindow(holder: HomeVideoVH) {
        super.onViewDetachedFromWindow(holder)
        holder.unregisterFollowListener()
    }

    //<editor-fold desc="替换数据">
    @SuppressLint("NotifyDataSetChanged")
    fun replaceItems(hasNext: Boolean, newList: ArrayList<NewsDetailBody>?) {
        // Either branch leaves the list empty or equal to the new list and then redraws every row.
        if (newList.isNullOrEmpty()) {
            items.clear()
            notifyDataSetChanged()
        } else {
            if (items.isNotEmpty()) {
                items.clear()
            }
            items.addAll(newList)
            notifyDataSetChanged()
        }
    }
    //</editor-fold desc="替换数据">
}
