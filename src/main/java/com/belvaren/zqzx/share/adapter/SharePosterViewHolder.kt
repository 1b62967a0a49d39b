/*
 * Sizes a poster view so an image file fits inside a fixed pixel box, then loads the image into
 * it. Only the file's bounds are read to get its size, and the box comes from DimensionCache. The
 * scaled size goes onto the layout params before the loader fills the view.
 */
package com.belvaren.zqzx.share.adapter

import android.graphics.BitmapFactory
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.databinding.ItemSharePosterBinding
import com.belvaren.zqzx.util.DimensionCache
import app.image.ImageLoader
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlin.math.min
import kotlin.math.roundToInt
import app.imageloader.ImageRequest

class SharePosterViewHolder(private val binding: ItemSharePosterBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bindPoster(url: String) {
        // 对背景图进行缩放处理
        val imgOption = BitmapFactory.Options().apply {
            // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
            // decodeFile call returns no bitmap.
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeFile(url, imgOption)
        val maxWidth = DimensionCache.instance.dp265PxValue
        val maxHeight = DimensionCache.instance.dp471PxValue
        val width = imgOption.outWidth
        val height = imgOption.outHeight
        // One shared factor keeps the aspect ratio, and taking the smaller ratio makes both sides
        // fit. Images already inside the box are never enlarged. With a 265x471 box, a 530x471
        // image gives min(0.5, 1.0) = 0.5, so 265x236 after rounding 235.5.
        val scale =
            if (width > maxWidth || height > maxHeight) {
                val widthScale = maxWidth.toFloat() / width
                val heightScale = maxHeight.toFloat() / height
                min(widthScale, heightScale)
            } else 1f
        val scaleWidth = (width * scale).roundToInt()
        val scaleHeight = (height * scale).roundToInt()
        val params = binding.ivCover.layoutParams
        params.width = scaleWidth
        params.height = scaleHeight
        binding.ivCover.layoutParams = params
        // The size is set before loading so the view already has its final bounds, and disk
        // caching is off here too.
        ImageLoader.getInstance().displayImage(
            url,
            binding.ivCover,
            ImageRequest().apply {
                setAnimate(true)
                setDiskCacheStrategy(DiskCacheStrategy.NONE)
            }
        )
    }
}
