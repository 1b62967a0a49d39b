/*
 * Shows one child card in a horizontal list. Each bind loads the card's picture into ivPic, sets
 * its name as the title and passes on its watermark. The click listener is set once in init and
 * opens whichever card is bound at the moment of the tap.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View

import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper

import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard174ChildVhBinding

import app.constants.RouterUtils

import app.image.ImageLoader

class Card174ChildVH(itemView: View) :
    ViewHolderViewBindingWrapper<ItemCard174ChildVhBinding, CardBody>(itemView) {

    override fun getBindingClass() =
        ItemCard174ChildVhBinding::class.java

    override fun bind(data: CardBody?, position: Int) {
        super.bind(data, position)
        data?.run {
            binding?.run {
                ImageLoader.getInstance().displayImage(pic, ivPic, ImageLoader.listOptions())
                tvTitle.text = name
                waterMark.setWaterMark(data.waterMark)
            }
        }
    }

    init {
        itemView.setOnClickListener {
            // getItemData is read at click time, so a recycled holder opens its latest card rather
            // than the one it first showed.
            RouterUtils.openCard(getItemData())
        }
    }
}
