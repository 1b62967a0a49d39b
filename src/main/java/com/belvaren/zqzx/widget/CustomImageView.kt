/*
 * A frame layout for one image slot that switches between an empty "add" state, an uploading state
 * with a loading indicator, and a shown image with a close button. Callers drive it through
 * setTips, showImage or bindMediaItem. Tapping close runs resetState and then notifies
 * onDeleteCallBack. setTips keeps its texts in each label's view tag, so that resetState and the
 * failed-upload state can restore them.
 */
package com.belvaren.zqzx.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.belvaren.zqzx.R
import com.belvaren.zqzx.databinding.LayoutCustomImageViewBinding
import com.belvaren.zqzx.ui.mine.leaknews.state.UploadState
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper
import app.image.ImageLoader
import media.MediaItem

class CustomImageView : FrameLayout {
    private val binding: LayoutCustomImageViewBinding
    var onDeleteCallBack: OnDeleteCallBack? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        binding = LayoutCustomImageViewBinding.inflate(LayoutInflater.from(context), this, true)
        // The view is reset before the callback runs, so the listener already sees isImageShown as
        // false.
        binding.ivClose.setOnClickListener { v ->
            resetState()
            if (onDeleteCallBack != null) {
                onDeleteCallBack!!.onDelete()
            }
            CdpAutoTrackHelper.trackViewOnClick(v)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    fun resetState() {
        binding.image.visibility = GONE
        binding.ivClose.visibility = GONE
        binding.loading.visibility = GONE
        binding.ivAdd.visibility = VISIBLE
        // The tag label is shown again only if setTips stored a tag. Otherwise its visibility is
        // left as it was.
        if (binding.tvImageTag.tag != null) {
            binding.tvImageTag.visibility = VISIBLE
        }
        // The tips text comes back from the tag saved by setTips, or falls back to the default
        // string resource.
        if (binding.tvImageTips.tag != null) {
            binding.tvImageTips.text = binding.tvImageTips.tag.toString()
        } else {
            binding.tvImageTips.text = resources.getString(R.string.l)
        }
    }

    /**
     * Checks only the image view, so it is true after showImage with a non-null url or after a
     * COMPLETED bind.
     */
    val isImageShown: Boolean
        get() = binding.image.visibility == VISIBLE

    /**
     * A null argument leaves that label's current text and tag unchanged, and nothing here clears
     * a stored tag.
     */
    fun setTips(tips: String?, tag: String?) {
        if (tips != null) {
            binding.tvImageTips.text = tips
            binding.tvImageTips.tag = tips
        }
        if (tag != null) {
            binding.tvImageTag.visibility = VISIBLE
            binding.tvImageTag.text = tag
            binding.tvImageTag.tag = tag
        }
    }

    fun showImage(url: String?) {
        if (url != null) {
            binding.ivClose.visibility = VISIBLE
            binding.image.visibility = VISIBLE
            binding.loading.visibility = GONE
            ImageLoader.getInstance().displayImage(
                url,
                binding.image,
                ImageLoader.centerCropOptions()
            )
        } else {
            resetState()
        }
    }

    fun bindMediaItem(mediaItem: MediaItem) {
        // Upload states other than these three leave the view untouched.
        when (mediaItem.uploadState) {
            UploadState.UPLOADING -> {
                // Image visibility is not changed here, so an image shown earlier stays visible
                // under the loading indicator.
                binding.ivClose.visibility = GONE
                binding.ivAdd.visibility = GONE
                binding.tvImageTag.visibility = GONE
                binding.loading.visibility = VISIBLE
                binding.tvImageTips.text = resources.getString(R.string.T3)
            }
            UploadState.COMPLETED -> {
                binding.ivClose.visibility = VISIBLE
                binding.image.visibility = VISIBLE
                binding.loading.visibility = GONE
                // The uri is used first, then the video thumbnail, which may itself be null.
                if (mediaItem.uri != null) {
                    ImageLoader.getInstance().displayImage(
                        mediaItem.uri!!, binding.image, ImageLoader.centerCropOptions()
                    )
                } else {
                    ImageLoader.getInstance().displayImage(
                        mediaItem.videoItem?.thumb,
                        binding.image,
                        ImageLoader.centerCropOptions()
                    )
                }
            }
            // Matches resetState, except the tips always show the default string and ignore any
            // saved tips.
            UploadState.FAIL -> {
                binding.ivAdd.visibility = VISIBLE
                binding.loading.visibility = GONE
                binding.image.visibility = GONE
                binding.ivClose.visibility = GONE
                if (binding.tvImageTag.tag != null) {
                    binding.tvImageTag.visibility = VISIBLE
                }
                binding.tvImageTips.text = resources.getString(R.string.l)
            }
            else -> {}
        }
    }

    interface OnDeleteCallBack {
        fun onDelete()
    }
}
