/*
 * Shows a card with a title picture, a "more" link and a horizontal list of children, with no
 * playback logic. The init block sets up the link, the layout, the spacing and the adapter once.
 * bindData then loads the title picture under a staleness check and passes the card's children to
 * the adapter, using a new empty list when there are none.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.google.common.collect.Lists
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard161VhBinding
import com.belvaren.zqzx.widget.SpaceItemDecoration
import app.constants.RouterUtils

class Card161VH(itemView: View) :
    ViewHolderViewBindingWrapper<ItemCard161VhBinding, CardBody>(itemView) {

    /**
     * Created when init assigns it to the list, and then shared by every later bind of this
     * holder.
     */
    val childAdapter: Card161Adapter by lazy { createChildAdapter() }

    init {
        binding?.apply {
            cardTitle.tvCommonMore.visibility = View.VISIBLE
            cardTitle.tvCommonMore.setOnClickListener {
                onMoreClick(this@Card161VH)
            }

            recyclerView.apply {
                layoutManager = LinearLayoutManager(root.context, LinearLayoutManager.HORIZONTAL, false)
                addItemDecoration(SpaceItemDecoration(16f, 16f, 12f))
                adapter = childAdapter
            }
        }
    }

    private companion object {
        private fun onMoreClick(vh: Card161VH) {
            RouterUtils.navigate(vh.getData())
        }

        fun createChildAdapter(): Card161Adapter {
            return Card161Adapter()
        }
    }

    // ViewHolderWrapper implementations

    override fun getBindingClass(): Class<ItemCard161VhBinding> {
        return ItemCard161VhBinding::class.java
    }

    override fun bindData(body: CardBody?, position: Int) {
        super.bindData(body, position)
        // A null body stops after super.bindData and leaves the views as they were.
        if (body == null) return

        // A null childList becomes a new empty list, so setItems always receives a non-null list.
        binding?.apply {
            val pic = body.pic
            // The predicate stays true only while the card bound to this holder still has the pic
            // captured at bind time.
            cardTitle.loadTitlePic(pic, body.name) {
                getItemData()?.pic == pic
            }
            // 绑定子列表数据
            childAdapter.setItems(body.childList ?: Lists.newArrayList())
        }
    }
}
