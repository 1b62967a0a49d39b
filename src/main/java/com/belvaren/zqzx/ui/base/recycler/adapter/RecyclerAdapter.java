/*
 * Base adapter whose final onBindViewHolder first asks whether the bound position is close enough
 * to the end to request more data through loadMoreCallback, and then delegates to
 * bindItemViewHolder. The loading threshold is whatever loadMoreCallback.getProgress returns.
 */
package com.belvaren.zqzx.ui.base.recycler.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.zqzx.bean.BaseInfo;

import app.control.VideoControl;

/**
 * 添加加载更多功能, 数据获取接口
 */
public abstract class RecyclerAdapter<T extends BaseInfo> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public LayoutInflater inflater;
    /**
     * Optional; while it is null, no load-more request is made.
     */
    public VideoControl loadMoreCallback;

    public RecyclerAdapter(Context context) {

        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public abstract void bindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position);

    public abstract void setItem(T item);

    public abstract void addItem(T item);

    public void autoLoadMore(int position) {
        if (!shouldLoadMore(position)) {
            return;
        }
        // The position that reached the threshold is passed to setProgress.
        loadMoreCallback.setProgress(position);
    }

    /**
     * With 20 items and getProgress returning 3, positions 17 to 19 trigger the request, but only
     * while isPrepared is true.
     */
    public boolean shouldLoadMore(int position) {
        return loadMoreCallback != null && loadMoreCallback.isPrepared() &&
                position >= getItemCount() - loadMoreCallback.getProgress();
    }

    public void setLoadMoreCallback(VideoControl loadMoreCallback) {
        this.loadMoreCallback = loadMoreCallback;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        autoLoadMore(position);
        bindItemViewHolder(holder, position);
    }
}
