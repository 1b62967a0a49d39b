/*
 * Shows a card's title and, when the card has a picture, its image; a tap opens the card's detail
 * page.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import androidx.core.view.isVisible
import app.constants.RouterUtils
import app.image.ImageLoader
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard128VhBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class Card128VH(itemView: View) : ViewHolderViewBindingWrapper<ItemCard128VhBinding, CardBody>(itemView) {

    override fun bind(body: CardBody?, i: Int) {
        super.bind(body, i)
        if (body == null) return
        binding?.run {
            // Visibility is set on every bind, so a reused holder hides the image again for a body
            // without a picture, and no image load is started in that case.
            val isNotEmpty = body.pic.isNullOrEmpty().not()
            cardImage.isVisible = isNotEmpty
            if (isNotEmpty) {
                ImageLoader.getInstance().displayImage(body.pic, cardImage, ImageLoader.listOptions())
            }
            tvTitle.text = body.name
        }
    }

    override fun getBindingClass(): Class<ItemCard128VhBinding> = ItemCard128VhBinding::class.java

    init {
        // The detail page opens only when a body is bound; the click is tracked either way.
        itemView.setOnClickListener { view ->
            getData()?.let {
                RouterUtils.openCardDetail(it)
            }
            CdpAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
