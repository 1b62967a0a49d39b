/*
 * Shows one child card as an image, a title and a watermark. A tap anywhere on the tile is sent to
 * RouterUtils with the card bound at the moment of the tap.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard161ChildVhBinding
import app.image.ImageLoader
import app.constants.RouterUtils

class Card161ChildVH(itemView: View) : ViewHolderViewBindingWrapper<ItemCard161ChildVhBinding, CardBody>(itemView) {

    init {
        // The listener is set once but reads the data on each click, so a recycled holder
        // navigates to its current card.
        itemView.setOnClickListener { onItemClick(this) }
    }

    private companion object {
        private fun onItemClick(vh: Card161ChildVH) {
            RouterUtils.navigate(vh.getData())
        }
    }

    override fun getBindingClass(): Class<ItemCard161ChildVhBinding> {
        return ItemCard161ChildVhBinding::class.java
    }

    override fun bindData(body: CardBody?, position: Int) {
        super.bindData(body, position)
        // With a null body, the earlier image and text remain as they were.
        if (body == null) return

        binding?.apply {
            ImageLoader.instance.displayImage(body.pic, image, ImageLoader.listOptions())
            tvTitle.text = body.name
            waterMark.setWaterMark(body.waterMark)
        }
    }
}
