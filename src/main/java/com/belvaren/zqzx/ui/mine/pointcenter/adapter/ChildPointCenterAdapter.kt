/*
 * Feeds a fixed list of PointTaskBody rows into a RecyclerView, inflating R.layout.W6 for each row
 * and letting ChildPointCenterItemViewHolder bind each task together with its position.
 */
package com.belvaren.zqzx.ui.mine.pointcenter.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.PointTaskBody
import com.belvaren.zqzx.ui.mine.pointcenter.adapter.viewholder.ChildPointCenterItemViewHolder

class ChildPointCenterAdapter(mList: ArrayList<PointTaskBody>) :
    RecyclerView.Adapter<ChildPointCenterItemViewHolder>() {

    /**
     * Same list object the caller passed in, not a copy; changes made through either reference
     * show up here, but the adapter is never notified of them.
     */
    val taskList: ArrayList<PointTaskBody> = mList

    override fun getItemCount(): Int {
        return taskList.size
    }

    override fun onBindViewHolder(holder: ChildPointCenterItemViewHolder, position: Int) {
        holder.bindData(taskList[position],position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ChildPointCenterItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.W6,
            parent,
            false
        )
        return ChildPointCenterItemViewHolder(view)
    }
}
