/*
 * Lets a grid's items be dragged in four directions once isDragEnabled is set, with no swiping,
 * and forwards each move's positions to OnMoveListener. The item at adapter position 0 stays
 * fixed: it gets no movement flags, and onMove refuses any target at 0, so nothing can be dropped
 * in front of it.
 */
package com.belvaren.zqzx.ui.main.dialog

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * @note 拖拽帮助类
 */
class ItemTouchCallBack(private val listener: OnMoveListener) : ItemTouchHelper.Callback() {

    var isDragEnabled = false

    interface OnMoveListener {
        fun onMove(oldPosition: Int, newPosition: Int)
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        holder: RecyclerView.ViewHolder
    ): Int {
        if (holder.bindingAdapterPosition == 0) return makeMovementFlags(0, 0)
        // Any other layout manager gets no flags, so dragging stays off even with isDragEnabled
        // true.
        if (recyclerView.layoutManager is GridLayoutManager) {
            // 表示上下左右都可以拖动
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            val swipeFlags = 0
            return makeMovementFlags(dragFlags, swipeFlags)
        }
        return makeMovementFlags(0, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        src: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val sourcePos = src.bindingAdapterPosition
        val targetPos = target.bindingAdapterPosition
        if (sourcePos == 0 || targetPos == 0) return false
        // 拖动换位时回调
        listener.onMove(sourcePos, targetPos)
        // Returning true tells ItemTouchHelper the move was accepted, so the listener has to
        // reorder its data to match.
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // 不支持滑动
    }

    override fun isLongPressDragEnabled(): Boolean {
        // 只有开启拖拽时才允许长按拖动
        return isDragEnabled
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return false
    }
}
