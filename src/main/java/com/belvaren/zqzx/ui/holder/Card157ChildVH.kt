/*
 * Loads a card's picture as a bitmap and sizes the image to the bitmap's own proportions, or to
 * dp16:dp9 when loading fails. setRatio lets callers set a ratio, which a later successful load
 * replaces.
 */
package com.belvaren.zqzx.ui.holder

import android.view.View
import app.ui.ViewHelper
import cn.bratetia.android.widget.recyclerview.holder.ViewHolderViewBindingWrapper
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemCard157ChildVhBinding
import com.belvaren.zqzx.util.BitmapHelper
import com.belvaren.zqzx.util.DimensionCache

class Card157ChildVH(val from: String, itemView: View) :
    ViewHolderViewBindingWrapper<ItemCard157ChildVhBinding, CardBody>(itemView) {

    fun setRatio(x: Int, y: Int) {
        binding?.run {
            ViewHelper.setDimensionRatio(image, x, y)
        }
    }

    override fun getBindingClass(): Class<ItemCard157ChildVhBinding> = ItemCard157ChildVhBinding::class.java

    override fun bind(body: CardBody?, i: Int) {
        super.bind(body, i)
        if (body == null) return
        binding?.run {
            // Clearing first keeps a reused holder from showing the previous picture while the new
            // one loads.
            image.setImageDrawable(null)
            image.tag = body
            BitmapHelper.loadBitmap(body.pic, { bitmap ->
                if (image.tag === body) {
                    ViewHelper.setDimensionRatio(image, bitmap.width, bitmap.height)
                    image.setImageBitmap(bitmap)
                }
            }, {
                if (image.tag === body) {
                    ViewHelper.setDimensionRatio(image, DimensionCache.instance.dp16, DimensionCache.instance.dp9)
                }
            })
        }
    }
}
