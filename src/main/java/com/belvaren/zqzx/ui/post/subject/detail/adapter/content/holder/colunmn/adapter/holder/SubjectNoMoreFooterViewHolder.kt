/*
 * Footer row with no binding logic. create inflates the layout with the parent but without
 * attaching it, so RecyclerView adds the view itself.
 */
package com.belvaren.zqzx.ui.post.subject.detail.adapter.content.holder.colunmn.adapter.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.databinding.ItemSubjectNoMoreFooterBinding

class SubjectNoMoreFooterViewHolder(binding: ItemSubjectNoMoreFooterBinding): RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): SubjectNoMoreFooterViewHolder {
            val binding = ItemSubjectNoMoreFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SubjectNoMoreFooterViewHolder(binding)
        }
    }
}
