/*
 * Base adapter over its own copy of a MediaItem list that finds items with indexOf, so matching
 * follows MediaItem's equals.
 */
package com.belvaren.zqzx.ui.mine.leaknews.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import media.MediaItem;

/**
 * 基本的抽象类
 */
public abstract class BaseLeakAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public ArrayList<MediaItem> items;

    public BaseLeakAdapter(ArrayList<MediaItem> items) {
        this.items = new ArrayList<>(items);
    }

    public void updateItem(MediaItem item) {
        int index = items.indexOf(item);
        notifyItemChanged(index);
    }

    public void removeItem(MediaItem item) {
        int index = items.indexOf(item);
        // The item must be in the list, since indexOf gives -1 when it is absent.
        items.remove(index);
        notifyItemRemoved(index);
    }

    /**
     * recreate datas
     */
    public void replaceItems(ArrayList<MediaItem> items) {
        // Sends no notification; the subclasses call notifyDataSetChanged after this.
        this.items = new ArrayList<>(items);
    }
}
