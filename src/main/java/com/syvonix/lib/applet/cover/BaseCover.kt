/*
 * Places a cover layout in a parent and keeps its size, position and style in step with
 * CoverParams. attach stores the params on the host and tags the layout with the view id. It then
 * either hands the host to a parent Cover or adds the layout directly. Next it lets the subclass
 * fill the host's content view, then runs updateLayout. updateLayout merges the new params into
 * the host's copy, turns dp values into pixels, sets translation, background, padding, scale and
 * z, and tells the subclass.
 */
package com.syvonix.lib.applet.cover

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import com.syvonix.lib.applet.R
import com.syvonix.lib.applet.floating.FloatingContainer
import com.syvonix.lib.applet.modules.ext.dip
import com.syvonix.lib.applet.modules.ext.dp2pixels
import com.syvonix.lib.applet.modules.ext.isNotEmptyText
import com.syvonix.lib.applet.modules.ext.orDefault
import com.syvonix.lib.applet.modules.ext.withDefaultZero
import com.syvonix.lib.applet.page.components.coverview.model.CoverParams
import com.syvonix.lib.applet.page.view.webview.FinWebView
import com.syvonix.lib.applet.utils.ColorUtil

abstract class BaseCover(
    val context: Context,
    val coverHost: Cover<out BaseCover>,
    private val coverLayout: FrameLayout
) {

    abstract fun onAttach(parent: FrameLayout)

    abstract fun onCoverParamsUpdate(coverParams: CoverParams)

    /**
     * The params are stored on the host before attachCover, because a parent cover reads them
     * there. In the plain branch, -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, which
     * updateLayout replaces when a position is given.
     */
    fun attach(parent: FrameLayout, coverParams: CoverParams) {
        coverHost.coverParams = coverParams
        coverLayout.tag = coverParams.viewId
        if (parent is Cover<*>) {
            parent.attachCover(coverHost)
        } else {
            parent.addView(coverLayout, -1, -2)
        }
        onAttach(coverHost.contentView)
        updateLayout(coverParams)
    }

    fun updateLayout(coverParams: CoverParams) {
        // After this merge, reads go through the host's copy. The label check and
        // onCoverParamsUpdate still use only the incoming argument.
        coverHost.coverParams.update(coverParams)

        var layoutChanged = false
        coverHost.coverParams.position?.let { position ->
            val params = coverLayout.layoutParams as FrameLayout.LayoutParams
            // Only text covers with a non-empty label in this update get the density scaling on
            // their width.
            val hasLabel = this is CoverTextAdapter && isNotEmptyText(coverParams.label?.content)
            val width = dip(
                context,
                if (hasLabel) scaleDp(withDefaultZero(position.width).toFloat())
                else withDefaultZero(position.width).toFloat()
            )
            val height = dip(context, withDefaultZero(position.height).toFloat())
            // The change is worked out before the fields are written, so requestLayout runs only
            // when the pixel size really differs.
            layoutChanged = width != params.width || height != params.height
            if (width != params.width) {
                params.width = width
            }
            if (height != params.height) {
                params.height = height
            }

            val parentCover = coverHost.parentCover
            // An offsetTop makes offsetLeft/offsetTop the translation. Otherwise, under a parent
            // cover, left/top are taken relative to the parent's left/top. At density 2, a left of
            // 50 and a parent left of 20 give 100-40=60 px. A keyboard-accessory child keeps its
            // own left/top unchanged.
            if (position.offsetTop != null) {
                coverLayout.translationX =
                    dip(context, withDefaultZero(position.offsetLeft).toFloat()).toFloat()
                coverLayout.translationY =
                    dip(context, withDefaultZero(position.offsetTop).toFloat()).toFloat()
            } else if (parentCover != null) {
                val inKeyboardAccessory = coverHost.coverParams.inKeyboardAccessory
                if (inKeyboardAccessory == true) {
                    coverLayout.translationX =
                        dip(context, withDefaultZero(position.left).toFloat()).toFloat()
                    coverLayout.translationY =
                        dip(context, withDefaultZero(position.top).toFloat()).toFloat()
                } else {
                    val parentCoverPosition = parentCover.coverParams.position
                    val parentY = dip(context, withDefaultZero(parentCoverPosition?.top).toFloat())
                    val parentX = dip(context, withDefaultZero(parentCoverPosition?.left).toFloat())
                    coverLayout.translationX =
                        (dip(context, withDefaultZero(position.left).toFloat()) - parentX).toFloat()
                    coverLayout.translationY =
                        (dip(context, withDefaultZero(position.top).toFloat()) - parentY).toFloat()
                }
            } else {
                // 播放器全屏时不扣除偏移量；否则扣除直到 FinWebView 为止各级父布局的外边距
                var offsetX = 0
                var offsetY = 0
                val playerFrameLayout = (context as? Activity)
                    ?.findViewById<ViewGroup>(R.id.fin_applet_player_window)
                val isFullscreen =
                    (playerFrameLayout as? FloatingContainer)?.isFullscreenVisible ?: false
                if (!isFullscreen) {
                    var parent = coverHost.contentView.parent
                    // The walk stops at the FinWebView or at the first non-View parent. Two
                    // parents with top margins 8 and 12 give offsetY 20.
                    while (parent is View && parent !is FinWebView) {
                        val layoutParams = parent.layoutParams
                        if (layoutParams is ViewGroup.MarginLayoutParams) {
                            offsetX += layoutParams.leftMargin
                            offsetY += layoutParams.topMargin
                        }
                        parent = (parent as View).parent
                    }
                }
                coverLayout.translationX =
                    (dip(context, withDefaultZero(position.left).toFloat()) - offsetX).toFloat()
                coverLayout.translationY =
                    (dip(context, withDefaultZero(position.top).toFloat()) - offsetY).toFloat()
            }
        }

        coverHost.coverParams.style?.let { style ->
            coverLayout.background = createBorderDrawable(
                style.bgColor,
                ColorUtil.parseColor(style.borderColor.orDefault("#00000000")),
                withDefaultZero(style.borderWidth).toFloat(),
                withDefaultZero(style.borderRadius).toFloat()
            )

            // Clipping to the background outline keeps the content inside the rounded corners.
            coverLayout.outlineProvider = ViewOutlineProvider.BACKGROUND
            coverLayout.clipToOutline = true

            style.padding?.also { padding ->
                if (padding.size > 3) {
                    coverLayout.setPadding(
                        padding[3].dp2pixels(context),
                        padding[0].dp2pixels(context),
                        padding[1].dp2pixels(context),
                        padding[2].dp2pixels(context)
                    )
                }
            }

            // A scale of exactly zero on either axis hides the cover. A null scale counts as
            // visible.
            coverLayout.visibility = if (style.scaleX == .0f || style.scaleY == .0f)
                View.GONE
            else
                View.VISIBLE

            style.scaleX?.also { scaleX -> coverLayout.scaleX = scaleX.toFloat() }
            style.scaleY?.also { scaleY -> coverLayout.scaleY = scaleY.toFloat() }
            style.rotate?.also { rotate -> coverLayout.rotation = rotate.toFloat() }
            style.opacity?.also { alpha -> coverLayout.alpha = alpha.toFloat() }
        }

        coverHost.coverParams.zIndex?.also { z ->
            coverLayout.z = z.toInt().toFloat()
        }

        onCoverParamsUpdate(coverParams)
        if (layoutChanged) {
            coverLayout.requestLayout()
        }
    }

    private fun createBorderDrawable(
        bgColor: String,
        borderColor: Int,
        borderWidth: Float,
        borderRadius: Float
    ): Drawable {
        val bgColorInt = ColorUtil.parseColor(bgColor)
        // The radius goes through dip and the stroke width through dp2pixels, so both follow the
        // screen density.
        val borderRadius = dip(context, borderRadius).toFloat()
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = borderRadius
            setStroke(borderWidth.dp2pixels(context), borderColor)
            setColor(bgColorInt)
        }
    }

    // 不超过 100 时按屏幕密度缩放，系数最大为 1.04
    private fun scaleDp(dp: Float): Float {
        if (dp > 100) return dp
        // At density 2.75 the factor is 1.02. At 2.0 it is about 0.742, which shrinks the width.
        // At 3.0 it works out to about 1.113, so it is capped at 1.04.
        val scale = (1f + 0.02f) * (context.resources.displayMetrics.density / 2.75f)
        return dp * if (scale - 1f > 0.04f) 1f + 0.04f else scale
    }

    companion object
}
