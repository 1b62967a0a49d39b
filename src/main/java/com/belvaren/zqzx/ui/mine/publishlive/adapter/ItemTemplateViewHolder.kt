/*
 * Fills one template row from a LiveBody: it loads the item's image, shows its selected state and
 * a label numbered from the row position. Tapping the label passes the item and position to the
 * optional clickListener, then records the click for analytics.
 */
package com.belvaren.zqzx.ui.mine.publishlive.adapter

import android.view.View
import app.image.ImageLoader
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.LiveBody
import com.belvaren.zqzx.databinding.ItemLiveTemplateBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class ItemTemplateViewHolder(itemView: View, var clickListener: ((LiveBody, Int) -> Unit)? = null) :
    ViewHolderViewBindingWrapper<ItemLiveTemplateBinding, LiveBody>(itemView) {
    override fun getBindingClass(): Class<ItemLiveTemplateBinding> {
        return ItemLiveTemplateBinding::class.java
    }

    override fun bindData(data: LiveBody?, pos: Int) {
        super.bindData(data, pos)
        data?.run {
            binding?.run {
                ImageLoader.getInstance().displayImage(data.url, ivDianpian)
                rbDianpian.isSelected = data.selectType
                // The label is one-based: position 0 ends in "1" and position 4 ends in "5".
                rbDianpian.text = "垫片${pos + 1}"
                rbDianpian.setOnClickListener {
                    clickListener?.invoke(data, pos)
                    CdpAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }
    }
}
