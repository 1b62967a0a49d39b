/*
 * Reports after each vertical scroll whether the list has reached a given item position, judged
 * from a LinearLayoutManager.
 */
package com.belvaren.zqzx.ui.base.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CommentVisibleScrollListener extends RecyclerView.OnScrollListener {

    public final int commentPosition;

    public final OnVisibleChangeListener visibleListener;

    public CommentVisibleScrollListener(int comPos, OnVisibleChangeListener callback) {
        commentPosition = comPos;
        visibleListener = callback;
    }

    public final LinearLayoutManager getLinearLayoutManager(RecyclerView recyclerView) {
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        LinearLayoutManager manager = null;
        if (layoutManager instanceof LinearLayoutManager) {
            manager = (LinearLayoutManager) layoutManager;
        }
        return manager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Horizontal-only scrolls are ignored; each vertical scroll calls back, even when the
        // value has not changed.
        if (dy != 0) {
            final LinearLayoutManager manager = getLinearLayoutManager(recyclerView);
            boolean visibility = false;
            // Without a LinearLayoutManager the callback gets false.
            if (manager != null) {
                final int lastVisiblePosition = manager.findLastVisibleItemPosition();
                final int firstCompletelyVisiblePosition = manager.findFirstCompletelyVisibleItemPosition();
                // True when the item at commentPosition is visible or has been scrolled past, and
                // the first fully visible item is not 0: commentPosition 5, last visible 6 and
                // first complete 2 give true; first complete 0 gives false. When no item is fully
                // visible the finder returns -1, which counts as not 0.
                visibility = commentPosition <= lastVisiblePosition && firstCompletelyVisiblePosition != 0;
            }
            visibleListener.onVisibleChanged(visibility);
        }
    }

    public interface OnVisibleChangeListener {

        void onVisibleChanged(boolean visible);

    }

}
