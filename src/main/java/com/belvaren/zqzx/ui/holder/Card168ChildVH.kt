/*
 * Shows one page of a tabbed card: the page's children in a vertical list through
 * Card168ChildAdapter, plus a "more" link that opens the page's own card. bind passes the body's
 * childList to the adapter. The stored click callback can be read and replaced here, but it is not
 * called in this file.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard168ChildVhBinding
import app.constants.RouterUtils

class Card168ChildVH(
        itemView: View,
        private var itemClickListener: ((position: Int, item: CardBody) -> Unit)? = null,
) :
    ViewHolderViewBindingWrapper<ItemCard168ChildVhBinding, CardBody>(itemView) {
    // 预置适配器，且不公开
    private val childAdapter: Card168ChildAdapter by lazy { Card168ChildAdapter() }

    /**
     * Reading childAdapter here creates the lazy adapter, so it exists as soon as the holder is
     * constructed.
     */
    init {
        getBinding()?.apply {
            recyclerView.layoutManager = LinearLayoutManager(root.context)
            recyclerView.adapter = childAdapter
            // 更多
            tvMore.setOnClickListener {
                // 点击更多按钮
                RouterUtils.openCard(getData())
            }
        }
    }

    /**********************************覆写 start********************************/
    override fun getBindingClass(): Class<ItemCard168ChildVhBinding> = ItemCard168ChildVhBinding::class.java

    override fun bind(
        body: CardBody?,
        position: Int
    ) {
        super.bind(body, position)
        // A null body or binding skips the update. A null childList clears the list through
        // setItems.
        if (body != null && getBinding() != null) {
                childAdapter.setItems(body.childList)
        }
    }
    /**********************************覆写 end********************************/

    // 预留点击事件回调
    fun getItemClickListener(): ((position: Int, item: CardBody) -> Unit)? {
        return itemClickListener
    }

    fun setItemClickListener(
        itemClickListener: ((position: Int, item: CardBody) -> Unit)?
    ) {
        this.itemClickListener = itemClickListener
    }
}
