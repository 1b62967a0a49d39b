/*
 * Binds one card in a grid of alternating positions, where position parity sets negative margins
 * on the content container and the card body fills the images and text. Depending on the source
 * passed in and the watermark type, it shows either a watermark or a status label. Clicking the
 * root opens the card currently bound to the holder.
 */
package com.belvaren.zqzx.ui.main.fragment.home.community.zqh.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCardZqhChildVhBinding
import com.belvaren.zqzx.util.DimensionCache
import app.constants.RouterUtils
import app.image.ImageLoader

class ZQHChildVH(val source: String? = null, itemView: View) :
    ViewHolderViewBindingWrapper<ItemCardZqhChildVhBinding, CardBody>(itemView) {

    init {
        getBinding()?.let { vb ->
            vb.root.setOnClickListener {
                // getData() is read at click time, so the click opens whichever card was bound
                // most recently, not the one present when the listener was attached.
                RouterUtils.openCard(getData())
            }
        }
    }

    override fun getBindingClass(): Class<ItemCardZqhChildVhBinding> = ItemCardZqhChildVhBinding::class.java


    override fun bindData(t: CardBody?, position: Int) {
        super.bindData(t, position)
        if (t == null) return
        getBinding()?.apply {
            val layoutParams = clContent.layoutParams as ViewGroup.MarginLayoutParams
            // The negative value pulls one edge outward by 5dp: position 2 gets marginEnd = -dp5
            // and position 3 gets marginStart = -dp5.
            val padding = -DimensionCache.instance.dp5
            if (position % 2 == 0) {
                layoutParams.marginStart = 0
                layoutParams.marginEnd = padding
            } else {
                layoutParams.marginStart = padding
                layoutParams.marginEnd = 0
            }
            // Assigning the params back is what applies the changed margins to the view.
            clContent.layoutParams = layoutParams

            ImageLoader.getInstance().displayImage(
                t.pic,
                ivLivePic,
                ImageLoader.listOptions()
                    .setScaleType(ImageView.ScaleType.CENTER_CROP)
            )

            ImageLoader.getInstance().displayImage(
                t.userInfo?.pic,
                ivLiveUserPic,
                ImageLoader.errorOptions()
            )

            tvLiveTitle.text = t.name

            tvLiveTag.text = t.userInfo?.nickname
            // Both views are hidden first so that a recycled holder does not keep the previous
            // card's visibility.
            tvLiveState.isVisible = false
            waterMark.isVisible = false

            // For this source only the watermark shows, and the return leaves the status label
            // hidden.
            if (source == "COMMUNITY_ZQH") {
                waterMark.isVisible = true
                waterMark.setWaterMark(t.waterMark)
                return
            }
            // Types 8, 5 and 4 each pick a label text; any other type, or a null type, hides the
            // label again.
            tvLiveState.isVisible = t.waterMark != null
            val type = t.waterMark?.type
            when {
                type == 8 -> {
                    tvLiveState.text = "直播预告"
                }

                type == 5 -> {
                    tvLiveState.text = "直播回放"

                }

                type == 4 -> {
                    tvLiveState.text = "直播中"

                }

                else -> {
                    tvLiveState.isVisible = false
                }
            }


        }
    }
}
