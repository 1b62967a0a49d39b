/*
 * Shows point categories in the screen's RecyclerView, one R.layout.V6 row per PointCategoryBody,
 * bound by PointCenterItemViewHolder with its position. Data enters only through setCategories,
 * which replaces the whole list and redraws every row.
 */
package com.belvaren.zqzx.ui.mine.pointcenter.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.PointCategoryBody
import com.belvaren.zqzx.ui.mine.pointcenter.adapter.viewholder.PointCenterItemViewHolder

class PointCenterAdapter : RecyclerView.Adapter<PointCenterItemViewHolder>() {

    /**
     * Owned by the adapter and filled only by copying in setCategories.
     */
    val categoryList: ArrayList<PointCategoryBody> = arrayListOf()

    override fun getItemCount(): Int {
        return categoryList.size
    }

    override fun onBindViewHolder(holder: PointCenterItemViewHolder, position: Int) {
        holder.bindData(categoryList[position], position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PointCenterItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.V6,
            parent,
            false
        )
        return PointCenterItemViewHolder(view)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setCategories(list: ArrayList<PointCategoryBody>) {
        categoryList.clear()
        categoryList.addAll(list)
        notifyDataSetChanged()
    }
}
