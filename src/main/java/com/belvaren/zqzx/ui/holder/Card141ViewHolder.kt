/*
 * Shows a card's image at its own aspect ratio with an optional caption; this holder is built from
 * a binding that is passed in rather than inflated by a base class.
 */
package com.belvaren.zqzx.ui.holder

import androidx.core.view.isVisible
import app.image.ImageLoader
import app.ui.ViewHelper
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.body.ImageBody
import com.belvaren.zqzx.databinding.ItemActImageBinding

class Card141ViewHolder(
    val binding: ItemActImageBinding,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(body: CardBody) {
        val card = body.image
        // Without an image nothing is changed, so the views keep whatever an earlier bind set.
        card ?: return
        if (card.width == 0 || card.height == 0) {
            ViewHelper.setDimensionRatio(binding.ivCover, 16, 9)
        } else {
            ViewHelper.setDimensionRatio(binding.ivCover, card.width, card.height)
        }
        // Loading is posted so that it runs after the current layout work, once the new ratio can
        // take effect.
        binding.ivCover.post {
            loadImage(card)
        }
        with(binding.tvTitle) {
            isVisible = !card.desc.isNullOrEmpty()
        }
        binding.tvTitle.text = card.desc
    }

    private fun loadImage(imageBody: ImageBody) {
        ImageLoader.getInstance()
            .displayImage(imageBody.url, binding.ivCover, ImageLoader.centerCropOptions())
    }

}
