/*
 * Fallback row holder for unlisted cell types; it wraps the view and binds nothing.
 */
package com.belvaren.zqzx.ui.main.base.comment.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 未知
 */
public class CommentUnknownViewHolder extends RecyclerView.ViewHolder {

    public CommentUnknownViewHolder(View itemView) {
        super(itemView);
    }

}
