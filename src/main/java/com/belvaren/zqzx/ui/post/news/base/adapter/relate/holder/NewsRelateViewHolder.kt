/*
 * Shows one small related-content card and opens it when tapped. bind stores the CardBody and
 * fills the title, the optional image, the watermark and the node name. The click listener, set
 * once in init, reads that stored body when the user taps.
 */
package com.belvaren.zqzx.ui.post.news.base.adapter.relate.holder

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemNormRelateCommonSmallCardViewBinding
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.image.ImageLoader
import app.constants.RouterUtils

class NewsRelateViewHolder (
        private val binding:ItemNormRelateCommonSmallCardViewBinding)
    : RecyclerView.ViewHolder(binding.root)  {

    /**
     * Holds the last body passed to bind. It stays null until the first bind, so a tap before then
     * only reports the click to tracking and opens nothing.
     */
    var cardBody: CardBody? = null

    init {
        itemView.setOnClickListener { view ->
            // 点击事件
            cardBody?.let {
                RouterUtils.openCard(it)
            }
            CdpAutoTrackHelper.trackViewOnClick(view)
        }
    }

    fun bind(body: CardBody) {
        cardBody = body

        //卡片标题文字
        binding.smallCardTitle.text = body.name


        //图片显示
        if (TextUtils.isEmpty(body.pic)) {
            binding.smallCardImage.visibility = View.GONE
        } else {
            binding.smallCardImage.visibility = View.VISIBLE
            ImageLoader.getInstance().displayImage(
                body.pic,
                binding.smallCardImage,
                ImageLoader.centerCropOptions()
            )
        }


        binding.waterMark.setWaterMark(body.waterMark)

        // When nodeInfo is null, the node text is set to null and the label shows empty.
        binding.includedBottom.smallCardNode.text = body.nodeInfo?.name
    }
}
