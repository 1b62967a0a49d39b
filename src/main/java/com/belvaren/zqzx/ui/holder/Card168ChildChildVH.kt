/*
 * Shows one child card's name as a row and opens that card when the row is tapped.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard168ChildChildVhBinding
import app.constants.RouterUtils

class Card168ChildChildVH(itemView: View) :
    ViewHolderViewBindingWrapper<ItemCard168ChildChildVhBinding, CardBody>(itemView) {
    init {
        // getData() is read when the row is clicked, so it returns the body stored by the latest
        // super.bind call.
        itemView.setOnClickListener {
            RouterUtils.openCard(getData())
        }
    }

    /**********************************覆写 start********************************/
    override fun getBindingClass(): Class<ItemCard168ChildChildVhBinding> =
        ItemCard168ChildChildVhBinding::class.java

    override fun bind(
        body: CardBody?,
        position: Int
    ) {
        super.bind(body, position)
        // A null body leaves the previous title in place.
        body?.run {
            getBinding()?.run {
                tvTitle.text = name
            }
        }
    }
    /**********************************覆写 end********************************/
}
