/*
 * Placeholder row holder that binds nothing and only wraps the inflated view.
 */
package com.belvaren.zqzx.ui.main.base.comment.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 伪装
 */
public class CommentTitleFakeViewHolder extends RecyclerView.ViewHolder {

    public CommentTitleFakeViewHolder(View itemView) {
        super(itemView);
    }

}
