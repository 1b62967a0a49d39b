package com.belvaren.zqzx.share

import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Snaps the horizontal share cards so that the card nearest the start comes to rest [startSpace]
 * px from the list's left edge. [cardWidth] is the width of one card in px.
 */
class ShareSnapHelper(private val startSpace: Int, private val cardWidth: Int) : LinearSnapHelper() {

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            out[0] = layoutManager.getDecoratedLeft(targetView) - startSpace
        }
        return out
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        var nearest: View? = null
        var nearestDistance = Int.MAX_VALUE
        for (i in 0 until layoutManager.childCount) {
            val child = layoutManager.getChildAt(i) ?: continue
            // Card centres are compared, so a card more than half out of view on the left gives
            // way to the next one.
            val centre = (layoutManager.getDecoratedLeft(child) + layoutManager.getDecoratedRight(child)) / 2
            val distance = Math.abs(centre - (startSpace + cardWidth / 2))
            if (distance < nearestDistance) {
                nearestDistance = distance
                nearest = child
            }
        }
        return nearest
    }
}
