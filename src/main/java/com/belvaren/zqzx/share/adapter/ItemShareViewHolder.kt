/*
 * Binds one share-list cell whose item string is a local image path. bind loads the image, sizes
 * the view from the file's aspect ratio and stores the path in body. A tap on the image later
 * hands that path to the callback.
 */
package com.belvaren.zqzx.share.adapter

import android.graphics.BitmapFactory
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.belvaren.zqzx.R
import com.belvaren.zqzx.databinding.ItemShareHolderBinding
import com.belvaren.zqzx.share.ShareMoreCardDialogFragment
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.image.ImageLoader
import com.bumptech.glide.load.engine.DiskCacheStrategy
import kotlinx.coroutines.runBlocking
import app.imageloader.ImageRequest

class ItemShareViewHolder(
    private val binding: ItemShareHolderBinding,
    private val callback: ShareMoreCardDialogFragment.ShareBodyListener
) : RecyclerView.ViewHolder(binding.root) {

    init {
        // The listener is attached once per holder and reads body only when tapped, so a recycled
        // holder reports whichever path was bound last.
        binding.mImgShareImage.setOnClickListener {
            onItemClick(it)
        }
    }

    var body: String? = null
    private val imageMaxWidth = itemView.resources.getDimensionPixelOffset(R.dimen.f)

    private fun onItemClick(view: View) {
        val data = body
        // A blank or never-bound body is not forwarded, but the click is still tracked either way.
        if (!data.isNullOrBlank()) {
            callback.onShareBody(data)
        }
        CdpAutoTrackHelper.trackViewOnClick(view)
    }

    fun bind(item: String, position: Int) {
        body = item
        if (item.isNotBlank()) {
            ImageLoader.getInstance().displayImage(
                item,
                binding.mImgShareImage,
                ImageRequest().apply {
                    setAnimate(true)
                    // With disk caching off, a file rewritten at the same path is read again
                    // instead of being served from the disk cache.
                    setDiskCacheStrategy(DiskCacheStrategy.NONE)
                }
            )
            // 按图片宽高比计算显示宽度
            val width = runBlocking {
                // Nothing in this block suspends, so runBlocking just runs it inline and the whole
                // bitmap is decoded on the binding thread.
                val bitmap = BitmapFactory.decodeFile(item)
                if (bitmap != null) {
                    // imageMaxWidth acts as the reference height here: for 300 px and a 600x400
                    // bitmap, 300*600/400 = 450 px wide, with integer division truncating any
                    // remainder.
                    return@runBlocking imageMaxWidth * bitmap.width / bitmap.height
                }
                // An unreadable or missing file yields a width of 0.
                0
            }
            val params = binding.mImgShareImage.layoutParams
            params.width = width
            binding.mImgShareImage.layoutParams = params
        } else {
            binding.mImgShareImage.setImageDrawable(
                ResourcesCompat.getDrawable(
                    itemView.context.resources,
                    R.drawable.b0,
                    null
                )
            )
        }
    }
}
