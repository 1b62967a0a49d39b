/*
 * Binds a CardBody to a view-binding row that shows a sized cover image and an optional corner
 * label, and opens the card on tap. The divider and root height are fixed once at construction
 * from hideLine. bindData then sets the image ratio, the image and the label for each body.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import android.view.ViewGroup
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard106VhBinding
import com.belvaren.zqzx.util.DimensionCache
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.image.ImageLoader
import app.constants.RouterUtils
import app.ui.ViewHelper

class Card106VH(
    itemView: View,
    hideLine: Boolean = false
) : ViewHolderViewBindingWrapper<ItemCard106VhBinding, CardBody>(itemView) {

    init {
        itemView.setOnClickListener { v ->
            RouterUtils.openCard(getData())
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
        getBinding()?.let { binding ->
            if (hideLine) {
                binding.viewLine.visibility = View.INVISIBLE
                binding.llRoot.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                binding.viewLine.visibility = View.VISIBLE
                binding.llRoot.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    override fun getBindingClass(): Class<ItemCard106VhBinding> {
        return ItemCard106VhBinding::class.java
    }

    override fun bindData(data: CardBody?, position: Int) {
        super.bindData(data, position)
        data?.let { body ->
            getBinding()?.apply {
                // Both dimensions must be nonzero to use the picture's own ratio; if either is 0,
                // the ratio falls back to dp346 by dp60 from DimensionCache.
                if (body.picWidth != 0 && body.picHeight != 0) {
                    ViewHelper.setDimensionRatio(
                        cardImage, body.picWidth, body.picHeight
                    )
                } else {
                    ViewHelper.setDimensionRatio(
                        cardImage,
                        DimensionCache.instance.dp346,
                        DimensionCache.instance.dp60
                    )
                }
                ImageLoader.getInstance().displayImage(
                    body.pic,
                    cardImage,
                    ImageLoader.listOptions()
                )
                // isNullOrEmpty lets a label that holds only whitespace stay visible.
                if (body.cornerLabelDesc.isNullOrEmpty()) {
                    tvTag.visibility = View.GONE
                } else {
                    tvTag.visibility = View.VISIBLE
                    tvTag.text = body.cornerLabelDesc
                }
            }
        }
    }
}
