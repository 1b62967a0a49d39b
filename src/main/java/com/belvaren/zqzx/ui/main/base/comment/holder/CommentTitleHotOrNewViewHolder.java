/*
 * Holds a single title row of a comment list, whose text the caller sets through setTitle.
 */
package com.belvaren.zqzx.ui.main.base.comment.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.zqzx.R;

/**
 * 最热 / 最新
 */
public class CommentTitleHotOrNewViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;

    public CommentTitleHotOrNewViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    /**
     * Relies on bindViews having run in the constructor, since it writes straight into titleView.
     */
    public void setTitle(String colTitle) {
        titleView.setText(colTitle);
    }

    public void bindViews(View bindSource) {
        titleView = bindSource.findViewById(R.id.F2);
    }

}
