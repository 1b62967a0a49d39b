/*
 * Runs once per registration: on its first pre-draw it unregisters itself, then uses the title's
 * layout to decide whether the post's text fits within vh.maxLines.
 */
package com.belvaren.zqzx.ui.holder

import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewTreeObserver
import com.belvaren.zqzx.databinding.ItemCard189VhBinding

/**
 * Cuts the title to the holder's line limit, appends "..." and shows the expand button.
 */
class TitleEllipsizer(
    private val binding: ItemCard189VhBinding,
    private val vh: Card189VH,
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        binding.tvTitle.viewTreeObserver.removeOnPreDrawListener(this)
        val text = vh.getItemData()?.content ?: ""
        if (text.isEmpty()) {
            binding.ivMoreDesc.visibility = View.GONE
            return true
        }
        // If the title has no layout yet, the text is left untouched. Returning true lets the
        // frame draw.
        val layout = binding.tvTitle.layout ?: return true
        if (layout.lineCount <= vh.maxLines) {
            binding.ivMoreDesc.visibility = View.GONE
            return true
        }
        val end = layout.getLineEnd(vh.maxLines - 1)
        // Two characters before the end of the last allowed line are dropped to make room for the
        // dots, with a floor of 0. A line end of 120 keeps 118 characters.
        val safeEnd = (end - 2).coerceAtLeast(0)
        val truncated =
            SpannableStringBuilder(text.substring(0, safeEnd)).apply { append("...") }
        binding.tvTitle.text = truncated
        binding.ivMoreDesc.visibility = View.VISIBLE
        return true
    }
}
