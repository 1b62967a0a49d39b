/*
 * Holds a nested RecyclerView of related items and hides the whole row when there is nothing to
 * show. bindRelateCards feeds CardBody lists through NewsRelateAdapter, and bindDetail feeds a
 * detail page's recommendConts through NormRelateContAdapter. Each creates its adapter and layout
 * manager only on the first non-empty bind and reuses the adapter afterwards. create inflates the
 * binding without attaching it, so the RecyclerView attaches the row itself.
 */
package com.belvaren.zqzx.ui.post.news.base.adapter.relate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.bean.ContDetailPage
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemNormRecommendBinding

class RecommendViewHolder(
    private val binding: ItemNormRecommendBinding,
    private val lifecycleScope: LifecycleCoroutineScope
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Null until the first non-empty bindRelateCards call. A later empty list hides the row but
     * keeps this adapter.
     */
    private var relateAdapter: NewsRelateAdapter? = null

    fun bindRelateCards(list: List<CardBody>?) {
        if (list == null || list.isEmpty()) {
            binding.root.isVisible = false
        } else {
            binding.root.isVisible = true
            // The elvis branch runs only when relateAdapter is null, because replaceDatas returns
            // Unit rather than null.
            relateAdapter?.let {
                it.replaceDatas(list)
            } ?: let {
                relateAdapter = NewsRelateAdapter(list, lifecycleScope).apply {
                    binding.relateContRecyclerView.adapter = this
                }
                binding.relateContRecyclerView.apply {
                    isNestedScrollingEnabled = false
                    layoutManager = LinearLayoutManager(context)
                }
            }
        }
    }

    fun bindDetail(contDetailPage: ContDetailPage) {
        val recommendConts = contDetailPage.data?.recommendConts
        val content = contDetailPage.data?.content

        // Reads the adapter from the view rather than from a field, so the when below can tell a
        // first bind from a rebind.
        val normRelateContAdapter = binding.relateContRecyclerView.adapter
        if (recommendConts.isNullOrEmpty()) {
            binding.root.isVisible = false
        } else {
            binding.root.isVisible = true
            // There is no else branch: an adapter of another type, such as a NewsRelateAdapter, is
            // left as it is while the row still turns visible.
            when {
                normRelateContAdapter == null -> {
                    binding.relateContRecyclerView.adapter = NormRelateContAdapter(
                        binding.root.context,
                        recommendConts,
                        content?.contId ?: ""
                    )
                    binding.relateContRecyclerView.apply {
                        isNestedScrollingEnabled = false
                        layoutManager = LinearLayoutManager(context)
                    }
                }

                normRelateContAdapter is NormRelateContAdapter -> {
                    normRelateContAdapter.updateData(recommendConts, content?.contId ?: "")
                }
            }
        }
    }

    companion object {
        fun create(
            parent: ViewGroup,
            lifecycleScope: LifecycleCoroutineScope
        ): RecommendViewHolder {
            val binding = ItemNormRecommendBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return RecommendViewHolder(binding, lifecycleScope)
        }
    }
}
