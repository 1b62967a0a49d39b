/*
 * Shows one pinned header card, with a fixed pinned label and the card's name, and opens that card
 * through RouterUtils when tapped.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCardQzHomeHeadChildBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.constants.RouterUtils

class QZHomeHeadChildVH(itemView: View) : ViewHolderViewBindingWrapper<ItemCardQzHomeHeadChildBinding, CardBody>(itemView) {
    override fun viewBindingClass(): Class<ItemCardQzHomeHeadChildBinding> = ItemCardQzHomeHeadChildBinding::class.java
    
    init {
        // The listener is set once and reads getItemData() at click time, so it acts on whichever
        // card is bound then.
        itemView.setOnClickListener(::onItemClick)
    }

    private fun onItemClick(v: View) {
        RouterUtils.openCard(getItemData())
        CdpAutoTrackHelper.trackViewOnClick(v)
    }

    override fun bindItem(body: CardBody?, position: Int) {
        super.bindItem(body, position)
        // A null body leaves the previous label and name texts in place.
        body?.let {
            getBinding()?.run {
                tvTag.text = "置顶"
                tvName.text = it.name
            }
        }
    }
}
