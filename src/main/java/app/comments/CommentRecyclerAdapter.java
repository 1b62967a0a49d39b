package app.comments;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hs.k_2;

/**
 * Mirrors the RecyclerView.Adapter calls on top of CommentView. Positions and counts follow the
 * adapter's own numbering.
 */
public interface CommentRecyclerAdapter extends CommentView {

    @k_2
    RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter();

    int getItemViewType(int position);

    void notifyItemRangeInserted(int start, int count);

    void notifyItemRangeRemoved(int start, int count);

    @k_2
    RecyclerView.ViewHolder onCreateViewHolder(@k_2 ViewGroup parent, int viewType);

    void onBindViewHolder(@k_2 RecyclerView.ViewHolder holder, int position);

    int getItemCount();

    void notifyItemRemoved(int position);

    void notifyDataSetChanged();

}
