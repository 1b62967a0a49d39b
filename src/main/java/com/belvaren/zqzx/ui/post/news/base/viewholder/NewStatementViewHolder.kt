/*
 * Shows a single statement string in the tvStatement view of its binding.
 */
package com.belvaren.zqzx.ui.post.news.base.viewholder

import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.databinding.ItemStatementBinding

class NewStatementViewHolder(private val binding: ItemStatementBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(body: String) {
        binding.tvStatement.setText(body)

    }

}
