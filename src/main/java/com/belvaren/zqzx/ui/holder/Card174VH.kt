/*
 * Renders a titled card whose child cards scroll sideways. init sets up the "more" button, a
 * horizontal LinearLayoutManager, item spacing and the adapter once per holder. Each bind then
 * updates the title picture and gives the child list to that same adapter. The title-picture
 * callback checks the holder's current item, so a load that finishes after the holder is rebound
 * to another card can be rejected.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper

import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard174VhBinding
import com.belvaren.zqzx.widget.SpaceItemDecoration

import app.constants.RouterUtils

class Card174VH(itemView: View) :
    ViewHolderViewBindingWrapper<ItemCard174VhBinding, CardBody>(itemView) {


    override fun getBindingClass() = ItemCard174VhBinding::class.java

    override fun bind(data: CardBody?, position: Int) {
        super.bind(data, position)
        data?.run {
            binding?.run {
                // The URL is copied into a local so the callback compares the pic of the card
                // bound to this holder now against the URL passed for this bind.
                val pic = pic
                cardTitle.loadTitlePic(
                    picUrl = pic,
                    title = name?.trim()
                ) {
                    // Returns false when the holder has no item data, and true only if the item's
                    // pic equals the URL captured for this bind.
                    getItemData()?.let { isSamePic(it, picUrl = pic) } ?: false
                }
                // A null child list becomes an empty list, so the adapter is cleared instead of
                // keeping the previous card's children.
                val datas = childList ?: arrayListOf()
                adapter.setItems(datas)
            }
        }
    }

    /**
     * Although it is lazy, init reads this property whenever binding is present, so the adapter is
     * usually built while the holder is constructed.
     */
    val adapter: Card174Adapter by lazy { createAdapter() }

    init {
        binding?.run {
            cardTitle.tvCommonMore.run {
                visibility = View.VISIBLE
                setOnClickListener {
                    RouterUtils.openCard(getItemData())
                }
            }
            recyclerView.layoutManager = LinearLayoutManager(
                root.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            // 横向列表的边距与条目间距
            recyclerView.addItemDecoration(SpaceItemDecoration(16f, 16f, 8f))
            recyclerView.adapter = adapter
        }
    }

    companion object {
        private fun isSamePic(
            body: CardBody,
            picUrl: String?,
        ): Boolean {
            return body.pic == picUrl
        }

        private fun createAdapter(): Card174Adapter {
            return Card174Adapter()
        }
    }
}
