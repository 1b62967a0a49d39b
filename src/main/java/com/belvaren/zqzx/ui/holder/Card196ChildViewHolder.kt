/*
 * Binds a child cell that shows only a cover image. Tapping the cover opens the bound card through
 * the router and records the click for tracking.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import app.constants.RouterUtils
import app.image.ImageLoader
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard195ChildVhBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class Card196ChildViewHolder(itemView: View) :
    ViewHolderViewBindingWrapper<ItemCard195ChildVhBinding, CardBody>(itemView) {
    init {
        // The listener is set once and reads getData at click time, so it follows whichever body
        // was last bound.
        getBinding()?.ivCover?.setOnClickListener {
            RouterUtils.openCard(getData())
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun getBindingClass(): Class<ItemCard195ChildVhBinding> {
        return ItemCard195ChildVhBinding::class.java
    }

    override fun bindData(
        body: CardBody?,
        position: Int,
    ) {
        super.bindData(body, position)
        val binding = getBinding() ?: return

        // 设置封面图
        ImageLoader.getInstance().displayImage(body?.pic, binding.ivCover)
    }
}
