/*
 * Shows a single card's name inside the Card167 nested list, opens the player detail page when the
 * item is tapped, and reports the click to the tracking helper. The click listener is set once on
 * the item view and reads getData at click time, so it follows whichever body was last bound.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard167ChildVhBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import router.gotoPlayerDetailPage

/**
 * Card167 列表中的卡片.
 */
class Card167ChildVH(v: View) : ViewHolderViewBindingWrapper<ItemCard167ChildVhBinding, CardBody>(v) {

    init {
        v.setOnClickListener { onItemClick(this, v) }
    }

    override fun getBindingClass(): Class<ItemCard167ChildVhBinding> {
        return ItemCard167ChildVhBinding::class.java
    }

    public override fun bind(body: CardBody?, position: Int) {
        super.bind(body, position)

        val b = getBinding() ?: return
        // With no binding or no body, the previous text stays in place.
        body ?: return

        b.tvDesc.text = body.name
    }

    private companion object {
        fun onItemClick(vh: Card167ChildVH, it: View) {
            gotoPlayerDetailPage(vh.getData())
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
