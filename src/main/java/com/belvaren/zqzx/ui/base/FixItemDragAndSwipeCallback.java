/*
 * A drag-and-swipe callback for a draggable adapter that pins chosen adapter positions: items at
 * them cannot be dragged or swiped, and nothing can be dropped onto them. With no positions set it
 * behaves like its parent.
 */
package com.belvaren.zqzx.ui.base;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;

public class FixItemDragAndSwipeCallback extends ItemDragAndSwipeCallback {

    public int[] fixedPositions;

    public FixItemDragAndSwipeCallback(BaseItemDraggableAdapter adapter) {
        super(adapter);
    }

    /**
     * Calling with no arguments gives an empty array, which pins nothing.
     */
    public void setFixedPositions(int... fixedPositions) {
        this.fixedPositions = fixedPositions;
    }

    public int getFixedCount() {
        return fixedPositions != null ? fixedPositions.length : 0;
    }

    public boolean isFixedPosition(RecyclerView.ViewHolder viewHolder) {
        // Compares the holder's current adapter position with every pinned one; pinned {0, 2} and
        // position 2 gives true. A holder without a position (-1) matches only if -1 was pinned.
        int position = viewHolder.getAdapterPosition();

        if (fixedPositions != null) {
            boolean fixed = false;
            for (int i : fixedPositions) {
                fixed |= position == i;
            }
            return fixed;
        } else {
            return false;
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // makeMovementFlags(0, 0) allows neither drag nor swipe.
        return isFixedPosition(viewHolder)
                ? ItemTouchHelper.Callback.makeMovementFlags(0, 0)
                : super.getMovementFlags(recyclerView, viewHolder);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Only the target is checked, since a pinned source never starts a drag with zero flags.
        if (isFixedPosition(target)) {
            return false;
        }
        return super.onMove(recyclerView, source, target);
    }

}
