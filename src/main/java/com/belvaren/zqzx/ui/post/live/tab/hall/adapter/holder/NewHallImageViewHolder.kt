/*
 * Binds one image of a live post: it sizes the image view to the image's aspect ratio, loads the
 * image with placeholder, error and fallback drawables, and opens a full-screen preview on tap.
 * The preview starts at the tapped image within its parent list. An optional description is shown
 * below as HTML with clickable links.
 */
package com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder

import android.text.Html
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.constants.RouterUtils
import app.image.ImageLoader
import app.imageloader.ImageRequest
import app.throttle.Throttle
import app.ui.ViewHelper
import app.util.DurationUtil
import app.text.ClickableMovementMethod
import com.belvaren.zqzx.R
import com.belvaren.zqzx.bean.ImageObject
import com.belvaren.zqzx.databinding.ImageLiveContentBinding
import com.belvaren.zqzx.util.ui.ImageLoadUtils
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper

class NewHallImageViewHolder(private val binding: ImageLiveContentBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(body: ImageObject) {
        val w = DurationUtil.toInt(body.width)
        val h = DurationUtil.toInt(body.height)
        var tw: Int
        var th: Int

        // When width or height converts to 0, a 16:9 box is used instead of a ratio scaled to a
        // width of 690.
        if (w != 0 && h != 0) {
            tw = 690
            th = ImageLoadUtils.calcScaledHeight(tw, w, h)
        } else {
            tw = 16
            th = 9
        }


        val layoutParams = binding.vtvImage.layoutParams as ConstraintLayout.LayoutParams
        // The "h," prefix makes the height follow the width at tw:th; the same pair is also passed
        // as the override size.
        layoutParams.dimensionRatio = "h,$tw:$th"
        binding.vtvImage.layoutParams = layoutParams

        val builder = ImageRequest()
            .setDot9Png(!false)
            .setHidden(false)
            .setScaleType(ImageView.ScaleType.FIT_XY)
            .setClickListener { v ->
                if (Throttle.isThrottled(v)) {
                    CdpAutoTrackHelper.trackViewOnClick(v)
                    return@setClickListener
                }

                // Preview starts at the tapped image; without a match only this image is shown
                var index = -1
                var parent = body.parentList
                if (parent != null) {
                    // The loop does not break, so the last entry with a matching url sets the
                    // index; every entry's originW is reset to 0.
                    for (i in parent.indices) {
                        if (parent[i].url == body.url) {
                            index = i
                        }
                        parent[i].originW = 0
                    }
                }
                // With no parent list or no match, the preview gets a one-item list holding this
                // image.
                if (index < 0) {
                    index = 0
                    parent = ArrayList()
                    parent.add(body)
                }

                // The tapped view's origin is recorded before the preview opens.
                ViewHelper.recordImageOrigin(binding.vtvImage, parent!![index], ImageView.ScaleType.FIT_XY)
                RouterUtils.openImagePreview(itemView.context, index, parent)
                CdpAutoTrackHelper.trackViewOnClick(v)
            }
            .setCanClickToLoad(true)
            .setPlaceholderResId(R.drawable.li)
            .setErrorResId(R.drawable.Xb)
            .setFallbackResId(R.drawable.ri)
            .setOverrideSize(tw, th)
            .override(tw, th)
            .maskNight()

        ImageLoader.getInstance().displayImage(
            body.url,
            binding.vtvImage,
            builder
        )
        if (body.desc == null || body.desc!!.isEmpty()) {
            binding.tvAnnotation.visibility = View.GONE
        } else {
            // Each newline becomes two breaks, so description lines are shown with a blank line
            // between them; any other HTML in desc is interpreted as markup.
            val desc = body.desc!!.replace("\n", "<br /><br />")
            binding.tvAnnotation.text = Html.fromHtml(desc)
            binding.tvAnnotation.setLinkTextColor(itemView.context.resources.getColor(R.color.N1))
            binding.tvAnnotation.movementMethod = ClickableMovementMethod.getInstance()
            binding.tvAnnotation.visibility = View.VISIBLE
        }
    }

}
