/*
 * Binds one points category card. It shows the category name and fills a nested RecyclerView with
 * the category's task items through a ChildPointCenterAdapter built from body.taskItems.
 */
package com.belvaren.zqzx.ui.mine.pointcenter.adapter.viewholder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.PointCategoryBody
import com.belvaren.zqzx.databinding.ItemPointCenterBinding
import com.belvaren.zqzx.ui.mine.pointcenter.adapter.ChildPointCenterAdapter

class PointCenterItemViewHolder(itemView: View) :
    ViewHolderViewBindingWrapper<ItemPointCenterBinding, PointCategoryBody>(itemView) {

    override fun bindData(body: PointCategoryBody?, position: Int) {
        super.bindData(body, position)
        if (body != null) {
            val binding = getBinding() ?: return

            binding.tvTitle.setText(body.name)
            // A new adapter and layout manager are created on every bind, so a recycled card drops
            // the previous category's task list rather than updating it.
            val childAdapter = ChildPointCenterAdapter(body.taskItems)
            // The default LinearLayoutManager stacks the tasks vertically.
            binding.recyclerView.layoutManager =
                LinearLayoutManager(binding.root.context)
            binding.recyclerView.adapter = childAdapter
        }
    }

    override fun getBindingClass(): Class<ItemPointCenterBinding> {
        return ItemPointCenterBinding::class.java
    }
}
