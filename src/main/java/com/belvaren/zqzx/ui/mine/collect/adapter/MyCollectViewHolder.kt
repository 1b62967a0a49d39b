/*
 * Shows one collected CardBody through ItemCardCollectBinding. The constructor sets fixed 15dp
 * side margins, hides the avatar and installs the click handlers once. bindData then fills the
 * views for each item. The handlers read getData() at click time, so they act on whichever card
 * was bound last, not on one fixed at creation.
 */
package com.belvaren.zqzx.ui.mine.collect.adapter

import android.view.View
import app.constants.RouterUtils
import app.device.DisplayUtils
import app.image.ImageLoader
import app.ui2.marginEnd
import app.ui2.marginStart
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCardCollectBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class MyCollectViewHolder(itemView: View) : ViewHolderViewBindingWrapper<ItemCardCollectBinding, CardBody>(itemView) {

    init {
        itemView.marginStart = DisplayUtils.dpToPx(15f, itemView.context)
        itemView.marginEnd = DisplayUtils.dpToPx(15f, itemView.context)
        getBinding()?.let { binding ->
            binding.personalAvatar.visibility = View.GONE
            binding.desc.marginStart = 0
            // Opens the home tab for the card's node only when the bound card has nodeInfo; the
            // click is tracked either way.
            binding.desc.setOnClickListener {
                getData()?.nodeInfo?.let { nodeInfo ->
                    RouterUtils.openMainTab("HOME",nodeInfo)
                }
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
        }
        itemView.setOnClickListener {
            // getData() is nullable and is passed on as is.
            RouterUtils.openDetail(getData())
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
    }

    override fun getBindingClass(): Class<ItemCardCollectBinding> {
        return ItemCardCollectBinding::class.java
    }

    override fun bindData(body: CardBody?, position: Int) {
        super.bindData(body, position)
        // The base class receives the body first; a null body then leaves the views as the
        // previous bind set them.
        if (body == null) return
        val binding = getBinding() ?: return
        // A null or blank pic hides the whole cover, and no image load is started.
        if (body.pic.isNullOrBlank()) {
            binding.coverContainer.visibility = View.GONE
        } else {
            ImageLoader.getInstance().displayImage(body.pic, binding.cardImage, ImageLoader.centerCropOptions())
            binding.coverContainer.visibility = View.VISIBLE
        }
        binding.waterMark.setWaterMark(body.waterMark)
        binding.title.text = body.name
        // The empty fallback keeps a recycled view from showing a previous card's node name.
        binding.desc.text = body.nodeInfo?.name ?: ""
        binding.recomend.visibility = View.GONE
        binding.close.visibility = View.VISIBLE
        binding.tvPubTime.text = body.pubTime
    }
}
