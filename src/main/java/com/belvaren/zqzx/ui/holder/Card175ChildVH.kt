/*
 * Binds one community circle entry: its avatar image, its circle name and two count lines. A click
 * opens the home page of the circle bound at the moment of the tap.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View

import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper

import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard175ChildVhBinding

import app.constants.RouterUtils

import app.image.ImageLoader

class Card175ChildVH(itemView: View) :
    ViewHolderViewBindingWrapper<ItemCard175ChildVhBinding, CardBody>(itemView) {

    override fun getBindingClass() =
        ItemCard175ChildVhBinding::class.java

    override fun bind(data: CardBody?, position: Int) {
        super.bind(data, position)
        data?.run {
            binding?.run {
                ImageLoader.getInstance().displayImage(avatarUrl, ivPic, ImageLoader.listOptions())
                tvTitle.text = circleName
                // A missing count gives an empty string instead of text. A count of 12 gives
                // "12成员", and postCount is formatted the same way on the next line.
                val desc = if (memberCount == null) "" else "${memberCount}成员"
                val desc2 = if (postCount == null) "" else "${postCount}动态"
                tvDesc.text = desc
                tvDesc2.text = desc2
            }
        }
    }

    init {
        itemView.setOnClickListener {
            val body = getItemData()
            // With no bound item, body is null and openCircleHome receives a null id.
            RouterUtils.openCircleHome(body?.circleId)
        }
    }
}
