/*
 * Makes items of one adapter view type take a full row in grid layouts. The grid variant replaces
 * the RecyclerView's span lookup once. The staggered variant works per ViewHolder, marking its
 * layout params. Both do nothing under any other layout manager or layout params.
 */
package app.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerSpanUtils {

    // In a grid, items of the target view type take the whole row; others keep the previous lookup.
    public static void setSpanSizeForViewType(RecyclerView rcv, RecyclerView.Adapter adapter, int targetViewType) {
        RecyclerView.LayoutManager layoutManager = rcv.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // The previous lookup is kept so that other items keep their sizes. Calling this again
            // wraps the wrapper. With span count 3, a target-type item gets 3.
            final GridLayoutManager.SpanSizeLookup originalLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (adapter.getItemViewType(position) == targetViewType) {
                        return gridLayoutManager.getSpanCount();
                    }
                    if (originalLookup != null) {
                        return originalLookup.getSpanSize(position);
                    }
                    // Without a previous lookup, other items take a single span.
                    return 1;
                }
            });
        }
    }

    // In a staggered grid, items of the target view type span all columns.
    public static void setFullSpanForViewType(RecyclerView.ViewHolder viewHolder, RecyclerView.Adapter adapter, int targetViewType) {
        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams staggeredLayoutParams = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            // The type is read at the holder's layout position. Passing false as well as true
            // clears a full span left on a recycled holder by an earlier target item.
            int viewType = adapter.getItemViewType(viewHolder.getLayoutPosition());
            staggeredLayoutParams.setFullSpan(viewType == targetViewType);
        }
    }
}
