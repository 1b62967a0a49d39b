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
public class NewEmptyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Same as EmptyAdapter but accepts any RecyclerView.Adapter. The content adapter must never
     * use -1024 as a view type.
     */
    public static final int EMPTY_VIEW_TYPE = -1024;
    public final int emptyLayoutRes;
    public RecyclerView.Adapter contentAdapter;

    public boolean allClickable;
    public View.OnClickListener emptyClickListener;

    public NewEmptyAdapter(Context context) {
        this(context, 0);
    }

    public NewEmptyAdapter(Context context, int emptyLayoutRes) {
        // The empty layout is inflated from the parent's context, so no context is kept here.
        this.emptyLayoutRes = emptyLayoutRes;
    }

    @Override
    public int getItemViewType(int position) {
        // With no content there is one empty row at position 0, whatever the requested position.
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
        return new EmptyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(emptyLayoutRes == 0 ? R.layout.layout_empty : emptyLayoutRes, parent, false));
    }

    public RecyclerView.Adapter getContentAdapter() {
        return contentAdapter;
    }

    public boolean isContentEmpty() {
        // Requires contentAdapter to be non-null.
        return contentAdapter.getItemCount() == 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW_TYPE) {
            return createEmptyViewHolder(parent);
        }
        // Only non-empty content reaches this line, so contentAdapter is set.
        return contentAdapter.onCreateViewHolder(parent, viewType);
    }

    public void bindEmptyViewHolder(EmptyViewHolder holder) {
        if (holder.messageView instanceof TextView) {
            CharSequence msg = ((TextView) holder.messageView).getText();
            ((TextView) holder.messageView).setText(Html.fromHtml(msg.toString()));
        }
        // When allClickable is false, the layout must provide R.id.emptyView to receive the click.
        if (allClickable) {
            holder.itemView.setOnClickListener(view -> {
                // The listener is read on each click, so replacing it later still takes effect.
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
        // Applied when the empty row is next bound.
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
        // No offset is needed because the wrapper adds no rows while content exists.
        contentAdapter.onBindViewHolder(holder, position);
    }

    public void setContentAdapter(RecyclerView.Adapter contentAdapter) {
        this.contentAdapter = contentAdapter;
        if (this.contentAdapter != null) {
            // Observers registered before this call stay on the old adapter, so set content before
            // attaching.
            notifyDataSetChanged();
        }
    }

    private EmptyRowObserver contentObserver;

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        boolean first = !hasObservers();
        super.registerAdapterDataObserver(observer);
        if (contentAdapter != null && first) {
            // Registers contentObserver with the first observer, so content changes reach the
            // list in this wrapper's positions.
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
