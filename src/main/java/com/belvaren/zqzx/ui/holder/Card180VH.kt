/*
 * Shows a CardBody's userList as a horizontally scrolling row, with each entry drawn by
 * Card180Adapter. The RecyclerView is set up once in init, and bind only hands the current list to
 * that same adapter. A recycled holder therefore reuses its adapter and decoration. The page tag
 * and the onItemSelected callback go to the adapter unchanged.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.google.common.collect.Lists
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard180VhBinding
import com.belvaren.zqzx.widget.SpaceItemDecoration

class Card180VH(
    val _pageTag: String? = null,
    val onItemSelected: ((index: Int) -> Unit)? = null,
    itemView: View
) : ViewHolderViewBindingWrapper<ItemCard180VhBinding, CardBody>(itemView) {

    /**
     * Although it is declared lazy, the adapter is created during init, because the RecyclerView
     * setup below reads it.
     */
    val adapter: Card180Adapter by lazy { createAdapter() }

    init {

        // Because this runs in init, the decoration is added only once per holder; adding it in
        // bind would stack another decoration on every rebind.
        getBinding()?.let { binding ->

            // RecyclerView
            binding.recyclerView.apply {

                // RecyclerView 布局管理器
                layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)

                // RecyclerView 装饰物
                addItemDecoration(
                    SpaceItemDecoration(
                        8.0f,
                        8.0f,
                        0.0f
                    )
                )

                // RecyclerView 适配器
                adapter = this@Card180VH.adapter
            }
        }
    }

    private fun createAdapter(): Card180Adapter = Card180Adapter(_pageTag, onItemSelected)

    override fun getBindingClass(): Class<ItemCard180VhBinding> = ItemCard180VhBinding::class.java

    override fun bind(body: CardBody?, position: Int) {
        super.bind(body, position)

        body?.let {
            getBinding()?.let {

                // A null userList becomes an empty list, so a card without users clears the row
                // instead of keeping the previous card's users.
                var childList = body.userList ?: Lists.newArrayList()

                // 更新数据
                adapter.setItems(childList)
            }
        }
    }}
