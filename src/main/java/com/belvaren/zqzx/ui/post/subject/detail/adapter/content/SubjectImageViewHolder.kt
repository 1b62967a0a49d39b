/*
 * Shows one image card: bind stores the card and fills the cover, caption and image-number text,
 * and the click listener set once in init uses whichever card was bound last to open a preview of
 * its image.
 */
package com.belvaren.zqzx.ui.post.subject.detail.adapter.content

import androidx.recyclerview.widget.RecyclerView
import app.constants.RouterUtils
import app.image.ImageLoader
import com.belvaren.zqzx.body.CardBody
import com.belvaren.zqzx.databinding.ItemChildSubjectImageBinding

/**
 * 主题横切列表
 *
 * @property binding ItemChildSubjectImageBinding
 */
class SubjectImageViewHolder(val binding: ItemChildSubjectImageBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * 当前holder绑定的参数对象
     */
    var card: CardBody? = null

    init {
        // 在内部处理合并点击事件
        itemView.setOnClickListener {
            // The field is read when the tap happens, so the preview follows the latest bind;
            // before any bind, or when the card has no image, a tap does nothing.
            val card = card ?: return@setOnClickListener
            val image = card.image ?: return@setOnClickListener
            RouterUtils.openPreviewImage(image)
        }
    }

    /**
     * 绑定数据
     * @param card CardBody 数据模型
     * @param imageNum String?
     */
    fun bind(card: CardBody, imageNum: String?) {
        this.card = card
        ImageLoader.getInstance().displayImage(card.image?.url, binding.ivCover)
        binding.tvTitle.text = card.image?.desc
        binding.tvTitleInvisible.text = imageNum
    }
}
