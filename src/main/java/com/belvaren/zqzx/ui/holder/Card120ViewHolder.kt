/*
 * Fills a card's cover, title, author avatar, nickname and watermark from a CardBody, and routes
 * taps to the work page or to the author's home page. The click listeners are set once in init and
 * read getData() when tapped, so they follow whichever body was bound last.
 */
package com.belvaren.zqzx.ui.holder

import app.constants.RouterUtils
import app.device.DisplayUtils
import app.image.ImageLoader
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard120Binding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import android.view.View

class Card120ViewHolder(
    itemView: View,
) : ViewHolderViewBindingWrapper<ItemCard120Binding, CardBody>(itemView) {

    override fun getBindingClass(): Class<ItemCard120Binding> {
        return ItemCard120Binding::class.java
    }

    override fun bind(body: CardBody?, i: Int) {
        super.bind(body, i)
        if (body == null) return
        binding?.run {
            ivCover.run {
                layoutParams = layoutParams.apply {
                    // The cover width is half the screen minus dpToPx(40), and the height is that
                    // width divided by the picture's aspect ratio. For example, a screen of 1080
                    // and dpToPx(40)=120 give a width of 420, and an 800x600 picture then gives
                    // 420/1.333 ≈ 315. If either dimension is not positive, the height is left
                    // untouched.
                    if (body.picWidth > 0 && body.picHeight > 0) height =
                        ((DisplayUtils.getScreenWidth(context) / 2 - DisplayUtils.dpToPx(
                            40f,
                            context
                        )) / (body.picWidth.toFloat() / body.picHeight)).toInt()
                }
                ImageLoader.getInstance()
                    .displayImage(
                        body.pic, this, ImageLoader.centerCropOptions().apply { setAnimate(true) }
                    )
            }


            tvTitle.text = body.name

            ImageLoader.getInstance()
                .displayImage(body.userInfo?.pic, ivAvatar, ImageLoader.errorOptions())
            tvName.text = body.userInfo?.nickname

            waterMark.setWaterMark(body.waterMark)
        }

    }

    init {
        itemView.setOnClickListener {
            // Falls back to content id 0 when no body is bound.
            RouterUtils.openWorksShow(getData()?.contId ?: 0)
            CdpAutoTrackHelper.trackViewOnClick(it)
        }
        binding?.run {
            ivAvatar.setOnClickListener {
                RouterUtils.openPersonalHomeByBody(getData()?.userInfo)
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
            tvName.setOnClickListener {
                RouterUtils.openPersonalHomeByBody(getData()?.userInfo)
                CdpAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }


}
