/*
 * Binds one CategoryConfig to a selectable row that shows its label and mirrors its selected flag
 * on the text view. Tapping the content area flips that flag on the config object itself and
 * reports the click to the tracking helper.
 */
package com.belvaren.zqzx.ui.mine.openzqh.adapter

import android.view.View
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CategoryConfig
import com.belvaren.zqzx.databinding.ItemPublishPermissionBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class ItemPublishPermissionViewHolder(itemView: View) :
    ViewHolderViewBindingWrapper<ItemPublishPermissionBinding, CategoryConfig>(itemView) {

    override fun viewBindingClass(): Class<ItemPublishPermissionBinding> {
        return ItemPublishPermissionBinding::class.java
    }

    override fun bindItem(t: CategoryConfig?, position: Int) {
        super.bindItem(t, position)
        t?.let {
            // Leaves bindItem without wiring anything when the view binding is not available yet.
            with(getBinding() ?: return) {
                text.isSelected = it.selected
                text.text = it.label
                // The toggle writes into the bound CategoryConfig, so the new state stays with the
                // data and comes back correctly when a recycled holder is bound to this item
                // again.
                llContent.setOnClickListener { view ->
                    it.selected = !it.selected
                    text.isSelected = it.selected
                    CdpAutoTrackHelper.trackViewOnClick(view)
                }
            }
        }
    }

}
