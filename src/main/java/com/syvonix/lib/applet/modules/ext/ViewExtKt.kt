/*
 * Extension helpers for Android views and text views. They compute a view's offset from an
 * ancestor by summing positions up the parent chain, and keep at most one remembered delayed
 * callback per view in a view tag. They also count text lines with a StaticLayout built from the
 * TextView's own settings, clip a view to a rounded outline, and find the 1-based line of the
 * cursor.
 */
package com.syvonix.lib.applet.modules.ext

import android.annotation.TargetApi
import android.graphics.Outline
import android.graphics.Point
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristics
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.TextView
import com.syvonix.lib.applet.R

/**
 * Adds this view's left to each parent's left until it reaches the parent whose id is rootId,
 * whose own left is not added; for example, left 10 inside a parent at left 20 whose parent is the
 * root gives 30. If no ancestor matches, the walk stops at the first non-View parent.
 */
fun View.getRelativeLeftTo(rootId: Int): Int {
    val parentView = this.parent
    return if (parentView is View) {
        if (parentView.id == rootId) {
            this.left
        } else {
            this.left + parentView.getRelativeLeftTo(rootId)
        }
    } else {
        this.left
    }
}

/**
 * Works the same way as getRelativeLeftTo, but uses top offsets.
 */
fun View.getRelativeTopTo(rootId: Int): Int {
    val parentView = this.parent
    return if (parentView is View) {
        if (parentView.id == rootId) {
            this.top
        } else {
            this.top + parentView.getRelativeTopTo(rootId)
        }
    } else {
        this.top
    }
}

fun View.getRelativePositionTo(rootId: Int): Point {
    return Point(this.getRelativeLeftTo(rootId), this.getRelativeTopTo(rootId))
}

fun View.isVisible(): Boolean {
    return visibility == View.VISIBLE
}

/**
 * Any earlier remembered runnable is cancelled first, so only the latest one runs.
 */
fun View.postDelayWithRemember(delayMillis: Long, callback: Runnable) {
    cancelRememberedPostDelayed()
    val delayRunnable = object : Runnable {
        override fun run() {
            // The tag is cleared before the callback runs, so the callback can schedule a new one
            // without it being removed.
            setTag(R.id.fin_applet_delay_runnable, null)
            callback.run()
        }
    }
    setTag(R.id.fin_applet_delay_runnable, delayRunnable)
    postDelayed(delayRunnable, delayMillis)
}

/**
 * Does nothing when no remembered runnable is pending.
 */
fun View.cancelRememberedPostDelayed() {
    (getTag(R.id.fin_applet_delay_runnable) as? Runnable)?.let {
        removeCallbacks(it)
        setTag(R.id.fin_applet_delay_runnable, null)
    }
}

private fun TextView.createStaticLayout(availableWidth: Int): StaticLayout {
    return StaticLayout(
        this.text,
        0,
        this.text.length,
        this.paint,
        availableWidth,
        Layout.Alignment.ALIGN_NORMAL,
        this.lineSpacingMultiplier,
        this.lineSpacingExtra,
        this.includeFontPadding,
        this.ellipsize,
        availableWidth
    )
}

@TargetApi(Build.VERSION_CODES.M)
private fun TextView.buildStaticLayout(availableWidth: Int): StaticLayout {
    val width = availableWidth
    // A maxLines of -1 is treated as no line limit.
    val builder = StaticLayout.Builder.obtain(this.text, 0, this.text.length, this.paint, width)
        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
        .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
        .setLineSpacing(this.lineSpacingExtra, this.lineSpacingMultiplier)
        .setIncludePad(this.includeFontPadding)
        .setBreakStrategy(this.breakStrategy)
        .setHyphenationFrequency(this.hyphenationFrequency)
        .setMaxLines(if (this.maxLines == -1) Integer.MAX_VALUE else this.maxLines)

    // Justification mode can only be set on API 26 and above.
    if (Build.VERSION.SDK_INT >= 26) {
        builder.setJustificationMode(this.justificationMode)
    }

    // Ellipsizing is applied only when the TextView has no key listener.
    if (this.ellipsize != null && this.keyListener == null) {
        builder.setEllipsize(this.ellipsize)
            .setEllipsizedWidth(width)
    }

    return builder.build()
}

fun TextView.getTextLineCount(availableWidth: Int): Int {
    // Compound padding is removed so the layout gets only the text area; a width of 300 with 16 on
    // each side gives 268.
    val realWidth = availableWidth - this.compoundPaddingLeft - this.compoundPaddingRight
    val lineCount = buildStaticLayout(realWidth).lineCount
    // The count is capped at maxLines; 5 layout lines with maxLines 3 gives 3.
    return if (this.maxLines == -1 || this.maxLines > lineCount) {
        lineCount
    } else {
        this.maxLines
    }
}

fun View.setViewRadius(radius: Float) {
    clipToOutline = true
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // A view with zero size gets a plain rectangle in place of a rounded one.
            if (view.width > 0 && view.height > 0) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            } else {
                outline.setRect(0, 0, view.width, view.height)
            }
        }
    }
    // Makes the view request its outline again from the new provider.
    invalidateOutline()
}

fun TextView.getCursorLine(): Int {
    val pos = selectionStart
    if (pos == -1) {
        return -1
    }
    val layout = layout
    // Returns -1 when there is no selection or no layout yet.
    return layout?.getLineForOffset(pos)?.plus(1) ?: -1
}
