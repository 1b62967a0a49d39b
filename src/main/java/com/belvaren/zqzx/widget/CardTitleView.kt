/*
 * Shows a card's title either as a picture or as text. loadTitlePic starts an image load into a
 * TitleImageTarget. That target calls back into showScaledPic when it gets a usable drawable, or
 * into showTitleText on failure or a bad size. It drops any result once the caller's isCurrent
 * guard returns false. showTitleText clears the previous drawable and stops its GIF before showing
 * the text row.
 */
package com.belvaren.zqzx.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.belvaren.zqzx.databinding.ViewCardTitleBinding
import com.belvaren.zqzx.util.DimensionCache
import imageloader.ImageLoaders

/**
 * 卡片标题区域：有标题图时按比例显示图片，否则（或图片不可用时）显示文字标题。
 */
class CardTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: ViewCardTitleBinding =
        ViewCardTitleBinding.inflate(LayoutInflater.from(context), this, true)

    // 标题图的显示高度与最大宽度
    private val heightDp: Int by lazy { computeHeightDp() }
    /**
     * Both sizes are read from DimensionCache on first use and then kept for the view's lifetime;
     * showScaledPic applies them directly as layout params.
     */
    private val maxWidthDp: Int by lazy { computeMaxWidthDp() }

    val tvCommonMore: TextView
        get() = binding.tvCommonMore

    /**
     * 加载标题图；picUrl 为空时直接显示文字标题。
     * isCurrent 返回 false 时，加载结果被丢弃。
     */
    fun loadTitlePic(picUrl: String?, title: String?, isCurrent: () -> Boolean = { true }) {
        // A null or empty URL shows the text at once, without starting a load.
        if (picUrl.isNullOrEmpty()) {
            showTitleText(title)
            return
        }
        // The old picture is hidden while the new one loads; the text row keeps its current
        // visibility until the target reports back.
        binding.ivTitlePic.visibility = GONE
        ImageLoaders.withView(binding.ivTitlePic)
            .load(picUrl)
            .into(TitleImageTarget(isCurrent, this, title))
    }

     fun clearImage() {
         stopAnimation(binding.ivTitlePic.drawable)
         binding.ivTitlePic.setImageDrawable(null)
    }

     fun showScaledPic(resource: Drawable, w: Int, h: Int) {
        // Width follows the image's aspect ratio at the fixed height: with height 60 and a 400×100
        // image, scaledW is 240. If that exceeds maxWidthDp, the width is capped and FIT_CENTER
        // letterboxes the picture inside it.
        val scaledW = (heightDp.toFloat() * w / h).toInt()
        binding.ivTitlePic.layoutParams = binding.ivTitlePic.layoutParams.apply {
            height = heightDp
            width = if (scaledW > maxWidthDp) maxWidthDp else scaledW
        }
        binding.ivTitlePic.scaleType = ImageView.ScaleType.FIT_CENTER
        binding.ivTitlePic.adjustViewBounds = false
        binding.ivTitlePic.visibility = VISIBLE
        binding.llTitle.visibility = GONE
        binding.ivTitlePic.setImageDrawable(resource)
        // Animated GIFs must be started explicitly once they are set; clearImage and stopAnimation
        // stop them again.
        if (resource is GifDrawable) resource.start()
    }

     fun showTitleText(titleText: String?) {
        clearImage()
        binding.ivTitlePic.visibility = GONE
        binding.llTitle.visibility = VISIBLE
        binding.tvCommonTitle.text = titleText
    }

     fun stopAnimation(resource: Drawable?) {
        (resource as? GifDrawable)?.stop()
    }

    /**
     * 标题图加载目标：成功且尺寸有效时显示图片，否则降级为文字标题。
     */
    private class TitleImageTarget(
        private val isCurrent: () -> Boolean,
        private val view: CardTitleView,
        private val titleText: String?
    ) : CustomTarget<Drawable>() {

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            // 已过期：停止 GIF 动画并丢弃结果
            if (!isCurrent()) {
                view.stopAnimation(resource)
                return
            }
            // Drawables without an intrinsic size report zero or less, which gives no usable
            // aspect ratio, so the target stops any animation and falls back to the text title.
            val w = resource.intrinsicWidth
            val h = resource.intrinsicHeight
            if (w <= 0 || h <= 0) {
                view.stopAnimation(resource)
                view.showTitleText(titleText)
                return
            }
            view.showScaledPic(resource, w, h)
        }

        /**
         * Runs without checking isCurrent, so a cleared load always removes the drawable from the
         * ImageView.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
            view.clearImage()
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            // Stale failures are ignored so they cannot replace a newer picture with the text
            // title.
            if (!isCurrent()) return
            view.showTitleText(titleText)
        }
    }

    private fun computeHeightDp() = DimensionCache.instance.dp29
    private fun computeMaxWidthDp() = DimensionCache.instance.dp260
}
