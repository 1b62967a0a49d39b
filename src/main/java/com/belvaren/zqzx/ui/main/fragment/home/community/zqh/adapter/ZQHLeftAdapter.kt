/*
 * Drives the left column of category tabs and keeps the selection in each tab's isSelect flag. A
 * tab click sets the flags by categoryId, rebinds every row, then reports the clicked index
 * through onItemClick. selectTab sets the flags the same way but reports nothing. tabs exposes the
 * list so that ZQHLeftVH can read its neighbours' flags to shape its corners.
 */
package com.belvaren.zqzx.ui.main.fragment.home.community.zqh.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.ZQHTabCategoryBody

class ZQHLeftAdapter(val onItemClick: (index: Int) -> Unit) :
    RecyclerView.Adapter<ZQHLeftVH>() {
    private val items = arrayListOf<ZQHTabCategoryBody>()
    val tabs: List<ZQHTabCategoryBody>
        get() = items

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZQHLeftVH {
        return ZQHLeftVH(
            LayoutInflater.from(parent.context).inflate(
                R.layout.m5,
                parent,
                false
            )
        ) { pos, item ->
            if (item.categoryId == -1L) return@ZQHLeftVH
            // Every tab that shares the clicked categoryId becomes selected, and all other tabs
            // are cleared.
            items.forEachIndexed { index, tab ->
                tab.isSelect = item.categoryId == tab.categoryId
            }
            // A full rebind is needed because the rows next to the old and new selection also
            // change their corners.
            notifyDataSetChanged()
            onItemClick(pos)
        }
    }


    override fun onBindViewHolder(holder: ZQHLeftVH, position: Int) {
        holder.bindData(items[position], position)
    }

    override fun getItemCount(): Int {
        return items.size
    }


    /**
     * 是否空列表
     */
    fun isEmpty(): Boolean {
        return itemCount == 0
    }


    @SuppressLint("NotifyDataSetChanged")
    fun setTabs(list: ArrayList<ZQHTabCategoryBody>?) {
        if (list.isNullOrEmpty()) {
            items.clear()
            notifyDataSetChanged()
            return
        }
        if (items.isNotEmpty()) {
            items.clear()
        }
        // The passed tabs keep their own isSelect flags, since nothing here sets a selection.
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Unlike a click, this also accepts categoryId -1 and does not call onItemClick.
     */
    fun selectTab(data: ZQHTabCategoryBody) {
        items.forEachIndexed { _, tab ->
            tab.isSelect = (data.categoryId == tab.categoryId)
        }
        notifyDataSetChanged()
    }
}
