package com.belvaren.zqzx.ui.base.recycler.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Passes a content adapter's notifications on to the adapter that shows it, EmptyAdapter or
 * NewEmptyAdapter. Positions match one to one, except that the wrapper's empty row stands for empty
 * content: it is removed when the first items are inserted and inserted again when the last items
 * are removed.
 */
class EmptyRowObserver extends RecyclerView.AdapterDataObserver {
    private final RecyclerView.Adapter<?> wrapper;
    private final RecyclerView.Adapter<?> content;

    EmptyRowObserver(RecyclerView.Adapter<?> wrapper, RecyclerView.Adapter<?> content) {
        this.wrapper = wrapper;
        this.content = content;
    }

    @Override
    public void onChanged() {
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        wrapper.notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        wrapper.notifyItemRangeChanged(positionStart, itemCount, payload);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        if (content.getItemCount() == itemCount) {
            wrapper.notifyItemRemoved(0);
        }
        wrapper.notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        wrapper.notifyItemRangeRemoved(positionStart, itemCount);
        if (content.getItemCount() == 0) {
            wrapper.notifyItemInserted(0);
        }
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        wrapper.notifyItemMoved(fromPosition, toPosition);
    }
}
