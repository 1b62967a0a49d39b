package com.belvaren.zqzx.ui.base.recycler.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.zqzx.R;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

/**
 * contentAdapter的getItemCount决定了是空布局还是content布局
 */
public class EmptyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The empty row uses view type -1024. The content adapter must never return this value for its
     * own items.
     */
    public static final int EMPTY_VIEW_TYPE = -1024;
    public final int emptyLayoutRes;
    /**
     * Only an item count of zero in this adapter switches the list to the empty layout.
     */
    public RecyclerAdapter contentAdapter;

    public Context context;
    public LayoutInflater inflater;
    public boolean allClickable;
    public View.OnClickListener emptyClickListener;

    public EmptyAdapter(Context context) {
        this(context, 0);
    }

    public EmptyAdapter(Context context, int emptyLayoutRes) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.emptyLayoutRes = emptyLayoutRes;
    }

    @Override
    public int getItemViewType(int position) {
        // The position is ignored in the empty case because exactly one row, position 0, exists.
        if (contentAdapter == null || contentAdapter.getItemCount() == 0)
            return EMPTY_VIEW_TYPE;
        return contentAdapter.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        if (contentAdapter == null || contentAdapter.getItemCount() == 0) {
            return 1;
        }
        return contentAdapter.getItemCount();
    }

    public EmptyViewHolder createEmptyViewHolder(ViewGroup parent) {
        return new EmptyViewHolder(
                inflater.inflate(emptyLayoutRes == 0 ? R.layout.layout_empty : emptyLayoutRes, parent, false));
    }

    public RecyclerAdapter getContentAdapter() {
        return contentAdapter;
    }

    public boolean isContentEmpty() {
        // Requires contentAdapter to be set. The other methods here tolerate null, this one does
        // not.
        return contentAdapter.getItemCount() == 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW_TYPE) {
            return createEmptyViewHolder(parent);
        }
        // Reached only for non-empty content, so contentAdapter is set and creates holders for its
        // own view types.
        return contentAdapter.onCreateViewHolder(parent, viewType);
    }

    public void bindEmptyViewHolder(EmptyViewHolder holder) {
        if (holder.messageView instanceof TextView) {
            CharSequence msg = ((TextView) holder.messageView).getText();
            ((TextView) holder.messageView).setText(Html.fromHtml(msg.toString()));
        }
        // When allClickable is false, the layout must contain R.id.emptyView, because the listener
        // goes on messageView.
        if (allClickable) {

            holder.itemView.setOnClickListener(view -> {
                // emptyClickListener is read at click time, so a later setEmptyClickListener still
                // changes the action. allClickable only takes effect on the next bind.
                if (emptyClickListener != null)
                    emptyClickListener.onClick(view);
                CdpAutoTrackHelper.trackViewOnClick(view);
            });
        } else {
            holder.messageView.setOnClickListener(view -> {
                if (emptyClickListener != null)
                    emptyClickListener.onClick(view);
                CdpAutoTrackHelper.trackViewOnClick(view);
            });
        }
    }

    public void setEmptyClickListener(boolean clickAll, View.OnClickListener emptyClickListener) {
        this.allClickable = clickAll;
        // The new flag applies from the next bind of the empty row.
        this.emptyClickListener = emptyClickListener;
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public View messageView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        public void bindViews(View bindSource) {
            messageView = bindSource.findViewById(R.id.emptyView);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (contentAdapter != null) {
            contentAdapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (contentAdapter != null) {
            contentAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EmptyViewHolder) {
            bindEmptyViewHolder((EmptyViewHolder) holder);
            return;
        }
        // Positions pass through unchanged because no row is inserted ahead of the content.
        contentAdapter.onBindViewHolder(holder, position);
    }

    public void setContentAdapter(RecyclerAdapter contentAdapter) {
        this.contentAdapter = contentAdapter;
        if (this.contentAdapter != null) {
            // Setting null does not notify. Observers registered earlier are not moved to the new
            // adapter, so set it before attaching to a RecyclerView.
            notifyDataSetChanged();
        }
    }

    private EmptyRowObserver contentObserver;

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Content notifications reach the RecyclerView through an EmptyRowObserver, which is
        // registered on the content adapter with the first observer.
        boolean first = !hasObservers();
        super.registerAdapterDataObserver(observer);
        if (contentAdapter != null && first) {
            contentObserver = new EmptyRowObserver(this, contentAdapter);
            contentAdapter.registerAdapterDataObserver(contentObserver);
        }
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        if (contentAdapter != null && !hasObservers()) {
            contentAdapter.unregisterAdapterDataObserver(contentObserver);
        }
    }
}
