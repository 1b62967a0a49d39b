/*
 * Lists a card's children in a horizontal RecyclerView with a wider gap before the first item. An
 * item decoration added once in init sets each item's left inset. bindData installs a new
 * horizontal layout manager and a new Card195ChildAdapter on every bind. The more label only
 * reports its click to tracking.
 */
package com.belvaren.zqzx.ui.holder

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.dpToPx
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard195VhBinding
import com.belvaren.zqzx.ui.holder.component194.Card194Adapter
import com.belvaren.zqzx.ui.holder.component195.Card195ChildAdapter
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class Card195VH(itemView: View) : ViewHolderViewBindingWrapper<ItemCard195VhBinding, CardBody>(itemView) {
    init {
        getBinding()?.apply {
            recyclerView?.addItemDecoration(
                object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State,
                    ) {
                        super.getItemOffsets(outRect, view, parent, state)

                        // Example: position 0 gets a 16dp left inset and every other position gets
                        // 8dp, converted to pixels. A view with no adapter position also falls
                        // into the 8dp case.
                        val position = parent.getChildAdapterPosition(view)
                        val leftDp =
                            if (position == 0) {
                                16f
                            } else {
                                8f
                            }
                        outRect.set(leftDp.dpToPx(itemView.context), 0, 0, 0)
                    }
                },
            )
        }

        getBinding()?.tvMore?.setOnClickListener {
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun getBindingClass(): Class<ItemCard195VhBinding> {
        return ItemCard195VhBinding::class.java
    }

    override fun bindData(
        body: CardBody?,
        position: Int,
    ) {
        super.bindData(body, position)
        val binding = getBinding() ?: return
        if (body == null) return

        binding.apply {
            // 设置 RecyclerView 横向布局
            recyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
            // A null childList is replaced by an empty list, so the list shows no items.
            recyclerView.adapter = Card195ChildAdapter(body.childList ?: arrayListOf())
        }
    }

    val adapter: Card194Adapter by lazy {
        createAdapter(this)
    }

    companion object {
        /**
         * Built from whatever data the holder has when first read; before any bind that gives an
         * empty list.
         */
        private fun createAdapter(vh: Card195VH): Card194Adapter {
            val body = vh.getData()
            val data = body?.childList ?: arrayListOf()
            return Card194Adapter(data)
        }
    }
}
