/*
 * Serves as the "more" row at the end of Card180Adapter's list. A tap anywhere on the row calls
 * onMoreClick with 1 and reports the click to CdpAutoTrackHelper. bindItem only defers to the base
 * class, so the row shows what its layout defines.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.UserBody
import com.belvaren.zqzx.databinding.ItemCard180ChildMoreVhBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class Card180ChildMoreVH constructor(
    val cardId: String? = null,
    val onMoreClick: ((chatType: Int) -> Unit)? = null,
    itemView: View
) : ViewHolderViewBindingWrapper<ItemCard180ChildMoreVhBinding, UserBody>(itemView) {
    init {
        // Set once per holder in init, so rebinding a recycled row never adds extra listeners.
        itemView.setOnClickListener {
            onMoreClick?.invoke(1)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun viewBindingClass() = ItemCard180ChildMoreVhBinding::class.java

    override fun bindItem(body: UserBody?, position: Int) {
        super.bindItem(body, position)
    }
}
