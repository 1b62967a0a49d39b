/*
 * Joins the comment operations of CommentView with methods that mirror RecyclerView.Adapter's, so
 * one implementer can serve both roles.
 */
package app.comments;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

public interface CommentRecyclerAdapter extends CommentView {

    /**
     * Never null; needed because this interface does not itself extend RecyclerView.Adapter, so a
     * RecyclerView needs this object.
     */
    @NonNull
    RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter();

    int getItemViewType(int position);

    void notifyItemRangeInserted(int start, int count);

    void notifyItemRangeRemoved(int start, int count);

    @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position);

    int getItemCount();

    void notifyItemRemoved(int position);

    void notifyDataSetChanged();

}
