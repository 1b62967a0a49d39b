/*
 * Renders a tab as either styled text or a pair of image frames, one for the selected state and
 * one for the unselected state. bind resets all state, bumps a generation counter and starts two
 * loads. Each load callback stores its frame, and once both are present applyIconLayout sizes the
 * image view and shows the frame that matches the current selection. Until then, or after any
 * failure, the text is shown with selected or unselected styling. Callbacks compare against the
 * generation captured at load time, so results from an earlier bind are dropped, and destroy keeps
 * the text fallback in place until the next bind.
 */
package com.belvaren.zqzx.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.belvaren.zqzx.R
import com.belvaren.zqzx.body.NodeBody
import com.belvaren.zqzx.databinding.LayoutSubjectTabBinding
import com.belvaren.zqzx.util.DimensionCache
import imageloader.ImageLoaders

/**
 * Tab（图片 + 文字）
 *
 * 显示逻辑：
 *  - 两帧图未就绪（无 URL、首帧加载中/失败）→ 单文字
 *  - 两帧图均就绪 → 图片（选中走 choseImgUrl，等同 GIF/静态 URL）
 *  - setTabSelected 只翻转图片已显示的 ImageView，不重新加载 URL
 */
class ImageTabView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * FrameLayout.
     */
    private val binding = LayoutSubjectTabBinding.inflate(LayoutInflater.from(context), this, true)

    private var chosenDrawable: Drawable? = null
    private var unChosenDrawable: Drawable? = null
    /**
     * Set only by a load callback that stored a usable frame; cleared on bind, on destroy and when
     * that load is cleared.
     */
    private var chosenLoaded = false
    private var unChosenLoaded = false
    private var selected = false
    /**
     * Once true, late callbacks and applyIconLayout do nothing, so the tab stays as text; only
     * bind resets it.
     */
    private var destroyed = false
    private var nodeBody: NodeBody? = null
    /**
     * Incremented on each bind; each load captures the value it started under, so a slow load for
     * a previously bound node cannot overwrite the new node's frames.
     */
    private var bindGeneration = 0

    fun bind(nodeBody: NodeBody?, selected: Boolean) {
        this.nodeBody = nodeBody
        bindGeneration++
        this.selected = selected
        binding.tvTabName.text = nodeBody?.name.orEmpty()
        // Frames from the previous bind are stopped and dropped before both loaded flags are
        // reset.
        clearIcons()
        chosenLoaded = false
        unChosenLoaded = false
        destroyed = false
        // Both URLs must be non-empty; with only one of them, no load starts and the tab shows
        // text only.
        if (hasImageUrls()) {
            binding.ivTabIcon.isVisible = false
            // Text stays visible while the two loads run, so a tab that is still loading shows its
            // name.
            showText(selected)
            loadIcon(nodeBody?.choseImgUrl, isChosen = true)
            loadIcon(nodeBody?.unChoseImgUrl, isChosen = false)
        } else {
            binding.ivTabIcon.isVisible = false
            binding.tvTabName.isVisible = true
            showText(selected)
        }
    }

    fun setTabSelected(selected: Boolean) {
        this.selected = selected
        // Flipping between frames that are already loaded needs no new load; if either frame is
        // missing, only the text styling changes.
        if (isIconReady()) {
            showIcon(selected)
        } else {
            showText(selected)
        }
    }

    // 回退为文字显示，之后不再切回图片
    private fun destroy() {
        // Guarded so that failures from both loads run the fallback only once.
        if (destroyed) return
        destroyed = true
        chosenLoaded = false
        unChosenLoaded = false
        clearIcons()
        binding.ivTabIcon.isVisible = false
        binding.tvTabName.isVisible = true
        showText(selected)
    }

    private fun showIcon(isChosen: Boolean) {
        binding.tvTabName.isVisible = false
        binding.ivTabIcon.isVisible = true
        // 停掉当前正在播放的，换成目标帧并启动
        stopGif(binding.ivTabIcon.drawable)
        // The frame not being shown is stopped as well, in case it is still running without being
        // the view's drawable.
        stopGif(if (isChosen) unChosenDrawable else chosenDrawable)
        val drawable = if (isChosen) chosenDrawable else unChosenDrawable
        binding.ivTabIcon.setImageDrawable(drawable)
        startGif(drawable)
    }

    private fun showText(selected: Boolean) {
        // A GIF left running in the hidden image view is stopped before switching to text.
        stopGif(binding.ivTabIcon.drawable)
        binding.ivTabIcon.isVisible = false
        binding.tvTabName.isVisible = true
        val ctx = context
        if (selected) {
            binding.tvTabName.setTextColor(ResourcesCompat.getColor(ctx.resources, R.color.U2, null))
            binding.tvTabName.setTypeface(null, android.graphics.Typeface.BOLD)
            binding.tvTabName.shapeDrawableBuilder
                .setSolidColor(ResourcesCompat.getColor(ctx.resources, R.color.N, null))
                .apply()
        } else {
            binding.tvTabName.setTextColor(ResourcesCompat.getColor(ctx.resources, R.color.J1, null))
            binding.tvTabName.setTypeface(null, android.graphics.Typeface.NORMAL)
            binding.tvTabName.shapeDrawableBuilder
                .setSolidColor(ResourcesCompat.getColor(ctx.resources, R.color.D1, null))
                .apply()
        }
    }

    private fun applyIconLayout() {
        // Called after each frame arrives, but it returns until both frames are stored, so the
        // first arrival changes nothing visible.
        if (destroyed || !chosenLoaded || !unChosenLoaded) return
        val chosen = chosenDrawable ?: return
        val unChosen = unChosenDrawable ?: return
        // 两帧统一用选中帧的比例计算尺寸
        val (w, h) = computeIconSize(
            chosen.intrinsicWidth,
            chosen.intrinsicHeight,
            DimensionCache.instance.dp24
        )
        // The size is written back by reassigning layoutParams, so the view requests a new layout.
        binding.ivTabIcon.apply {
            val params = layoutParams
            params.width = w
            params.height = h
            layoutParams = params
            isVisible = true
        }
        binding.tvTabName.isVisible = false
        showIcon(selected)
    }

    private fun startGif(drawable: Drawable?) {
        if (drawable is GifDrawable) {
            drawable.start()
        }
    }

    private fun stopGif(drawable: Drawable?) {
        if (drawable is GifDrawable) {
            drawable.stop()
        }
    }

    private fun loadIcon(url: String?, isChosen: Boolean) {
        val generation = bindGeneration
        ImageLoaders.withView(binding.ivTabIcon).load(url).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                // Results from a stale bind, or arriving after destroy, are stopped and not
                // stored.
                if (destroyed || generation != bindGeneration) {
                    stopGif(resource)
                    return
                }
                // A drawable without a positive size cannot be scaled, so the whole tab falls back
                // to text, not just this frame.
                if (resource.getIntrinsicWidth() <= 0 || resource.getIntrinsicHeight() <= 0) {
                    stopGif(resource)
                    destroy()
                    return
                }
                if (isChosen) {
                    chosenDrawable = resource
                    chosenLoaded = true
                } else {
                    unChosenDrawable = resource
                    unChosenLoaded = true
                }
                applyIconLayout()
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                stopGif(placeholder)
                if (generation != bindGeneration) return
                // If this frame was never stored, there is nothing to release.
                val cached = (if (isChosen) chosenDrawable else unChosenDrawable) ?: return
                stopGif(cached)
                // The view is cleared only when this frame is the one on screen; if the other
                // frame is showing, it is left alone.
                if (binding.ivTabIcon.drawable === cached) binding.ivTabIcon.setImageDrawable(null)
                if (isChosen) {
                    chosenDrawable = null
                    chosenLoaded = false
                } else {
                    unChosenDrawable = null
                    unChosenLoaded = false
                }
                // With one frame gone, isIconReady is false, so the tab shows text until the next
                // bind.
                if (!destroyed) showText(selected)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                // 加载失败：回退为文字
                if (!destroyed && generation == bindGeneration) {
                    destroy()
                }
            }
        })
    }

    private fun hasImageUrls(): Boolean {
        val chosen = nodeBody?.choseImgUrl
        val unChosen = nodeBody?.unChoseImgUrl
        return !chosen.isNullOrEmpty() && !unChosen.isNullOrEmpty()
    }

    private fun isIconReady(): Boolean =
        hasImageUrls() && !destroyed && chosenLoaded && unChosenLoaded
                && chosenDrawable != null && unChosenDrawable != null

    private fun clearIcons() {
        stopGif(binding.ivTabIcon.drawable)
        stopGif(chosenDrawable)
        stopGif(unChosenDrawable)
        binding.ivTabIcon.setImageDrawable(null)
        chosenDrawable = null
        unChosenDrawable = null
    }

    // 按原图比例算宽，高度固定为 targetH
    private fun computeIconSize(intrinsicWidth: Int, intrinsicHeight: Int, targetH: Int): Pair<Int, Int> {
        // The math is integer, so the width truncates: with targetH 72 and a 100x70 frame, w =
        // 7200 / 70 = 102. A non-positive height counts as 1.
        if (targetH <= 0) return 0 to 0
        val w = targetH * intrinsicWidth / (intrinsicHeight.takeIf { it > 0 } ?: 1)
        return w to targetH
    }
}
