/*
 * Binds one CardBody into a child item view and turns a tap on that item into navigation. The
 * constructor attaches a click listener that passes the holder to the companion onItemClick. That
 * method reads the body most recently bound, opens its card page, and always reports the click to
 * CdpAutoTrackHelper. bind fills in the title, image, hot-count label, ad badge and watermark. It
 * sets each optional view explicitly to VISIBLE or GONE, so a recycled holder never keeps state
 * from a previous card.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View

import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper

import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.databinding.ItemCard101ChildVhBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

import app.image.ImageLoader
import app.constants.RouterUtils

class Card101ChildVH(itemView: View, private val node: NodeBody? = null) :
    ViewHolderViewBindingWrapper<ItemCard101ChildVhBinding, CardBody>(itemView) {

    init {
        itemView.setOnClickListener { Card101ChildVH.onItemClick(this, it) }
    }

    override fun getBindingClass(): Class<ItemCard101ChildVhBinding> {
        return ItemCard101ChildVhBinding::class.java
    }

    override fun bind(body: CardBody?, position: Int) {
        super.bind(body, position)
        if (null == body) return
        getBinding()?.apply {
            // The hot label appears only when the holder was built with a node of type 22 and the
            // body has a non-empty hotNum; otherwise it is hidden.
            if (null != node && node.nodeType == 22) {
                tvLiveHot.visibility =
                    if (body.hotNum.isNullOrEmpty()) View.GONE else View.VISIBLE
                tvLiveHot.text = "${body.hotNum}热度"
            } else {
                tvLiveHot.visibility = View.GONE
            }
            title.text = body.name.orEmpty()
            ImageLoader.getInstance()
                .displayImage(body.pic, image, ImageLoader.listOptions())
            ivAd.visibility = if (body.cardMode == 107) View.VISIBLE else View.GONE
            // The watermark view is used only for type 4; any other type, or a null watermark,
            // hides it.
            if (body.waterMark != null && body.waterMark?.type == 4) {
                waterMark.visibility = View.VISIBLE
                waterMark.setWaterMark(body.waterMark)
            } else {
                waterMark.visibility = View.GONE
            }
        }

    }

    companion object {
        fun onItemClick(vh: Card101ChildVH, view: View) {
            vh.getBody()?.apply {
                RouterUtils.openCardPage(this)
            }
            CdpAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
