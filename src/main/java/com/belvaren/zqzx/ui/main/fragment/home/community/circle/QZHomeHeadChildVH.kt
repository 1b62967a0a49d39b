/*
 * Binds one CardBody into a row that shows a fixed "置顶" tag and the item's name. A tap opens the
 * card page for the row's item through RouterUtils.openCardPage and then records the click.
 */
package com.belvaren.zqzx.ui.main.fragment.home.community.circle

import android.view.View
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCardQzHomeHeadChildBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.constants.RouterUtils

/**
 * 圈子首页-头部条目
 * [ItemCardQzHomeHeadChildBinding]
 * [QZHomeHeadAdapter]
 */
class QZHomeHeadChildVH(itemView: View): ViewHolderViewBindingWrapper<ItemCardQzHomeHeadChildBinding, CardBody>(itemView) {

    override fun provideBindingClass(): Class<ItemCardQzHomeHeadChildBinding> = ItemCardQzHomeHeadChildBinding::class.java

    /**
     * Set once per holder, and getItem() is read at tap time, so a recycled holder opens whichever
     * item it last bound.
     */
    init {
        itemView.setOnClickListener { onItemClick(it) }
    }

    private fun onItemClick(view: View) {
        RouterUtils.openCardPage(getItem())
        CdpAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * super.bind runs first. A null item leaves both text views with whatever they showed before.
     */
    override fun bind(item: CardBody?, position: Int) {
        super.bind(item, position)
        if (item == null) {
            return
        }
        getViewBinding()?.let { binding ->
            binding.tvTag.text = "置顶"
            binding.tvName.text = item.name
        }
    }
}
