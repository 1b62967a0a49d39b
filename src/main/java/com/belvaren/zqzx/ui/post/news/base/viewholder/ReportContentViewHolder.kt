/*
 * Lists a set of reporter user bodies vertically through NormReporterAdapter.
 */
package com.belvaren.zqzx.ui.post.news.base.viewholder

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.body.UserBody
import com.belvaren.zqzx.databinding.ItemReporterContentBinding
import com.belvaren.zqzx.ui.post.news.base.adapter.reporters.NormReporterAdapter

class ReportContentViewHolder(val binding: ItemReporterContentBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(list: ArrayList<UserBody>) {
        // Each bind builds a fresh adapter and a vertical LinearLayoutManager, replacing those
        // from any earlier bind.
        val mReportersAdapter = NormReporterAdapter(list)
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.root.context)
        binding.recyclerView.adapter = mReportersAdapter
    }

}
