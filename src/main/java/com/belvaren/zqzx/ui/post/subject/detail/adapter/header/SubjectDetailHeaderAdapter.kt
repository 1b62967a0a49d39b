/*
 * Adapter with exactly one header row. Every holder is a SubjectDetailViewHolder inflated from its
 * getRes layout, viewType is ignored, and each bind passes the body fixed at construction.
 */
package com.belvaren.zqzx.ui.post.subject.detail.adapter.header

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.body.NewsDetailBody
import com.belvaren.zqzx.ui.post.subject.detail.adapter.header.holder.SubjectDetailViewHolder

class SubjectDetailHeaderAdapter(val body: NewsDetailBody) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding is skipped for a holder of any other type.
        if (holder is SubjectDetailViewHolder) holder.bindData(body)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(SubjectDetailViewHolder.getRes(), parent, false)
        return SubjectDetailViewHolder(itemView = itemView)
    }
}
