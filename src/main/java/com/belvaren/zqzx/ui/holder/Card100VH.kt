/*
 * Shows one card row from the first child of a CardBody: its name as the title, and a top view
 * only at list position 0. bind stores that child, and the click handler reads it to open its card
 * page when the throttle keyed on the view's string allows it. Every click is tracked.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View

import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper

import com.google.common.collect.Lists
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard100VhBinding
import com.belvaren.zqzx.ui.holder.widget.BannerTicker
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

import app.constants.RouterUtils
import app.throttle.Throttle

class Card100VH(
    private val clickListener: BannerTicker?,
    itemView: View,
) : ViewHolderViewBindingWrapper<ItemCard100VhBinding, CardBody>(
    itemView
) {

    /**
     * Kept from the last bind that had a non-empty child list. An empty list returns early and
     * leaves it unchanged.
     */
    private var childBody: CardBody? = null

    init {
        setIsRecyclable(false)
        getBinding()?.apply {
            root.setOnClickListener { Card100VH.onItemClick(this@Card100VH, it) }
        }
    }

    override fun bind(body: CardBody?, position: Int) {
        super.bind(body, position)
        val list = body?.childList ?: Lists.newArrayList()
        if (list.size == 0) return
        childBody = list[0]
        getBinding()?.apply {
            topView.visibility = if (position == 0) View.VISIBLE else View.GONE
            tvTitle.text = childBody?.name
        }
    }

    override fun getBindingClass(): Class<ItemCard100VhBinding> {
        return ItemCard100VhBinding::class.java
    }

    companion object {
        fun onItemClick(vh: Card100VH, view: View) {
            // Throttled clicks, and clicks with no stored child, skip routing and only reach the
            // tracking call below.
            if (!Throttle.isThrottled(view.toString())) {
                vh.childBody?.run {
                    RouterUtils.openCardPage(this)
                    CdpAutoTrackHelper.trackViewOnClick(view);
                    return
                }
            }
            CdpAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
