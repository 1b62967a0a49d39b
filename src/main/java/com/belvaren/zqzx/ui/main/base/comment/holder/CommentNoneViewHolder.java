/*
 * Shows the empty state of a comment list, with an icon, a message and one action button whose
 * throttled tap posts a CommentClick on the EventBus.
 */
package com.belvaren.zqzx.ui.main.base.comment.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.CommentClick;
import app.throttle.Throttle;

import com.belvaren.zqzx.R;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import org.greenrobot.eventbus.EventBus;

public class CommentNoneViewHolder extends RecyclerView.ViewHolder {

    public ImageView emptyIcon;
    public TextView emptyText;
    public TextView actionButton;


    public CommentNoneViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    public void bindViews(View bindSource) {
        emptyIcon = bindSource.findViewById(R.id.y2);
        emptyText = bindSource.findViewById(R.id.B2);
        actionButton = bindSource.findViewById(R.id.z2);

        actionButton.setOnClickListener((view) -> {
            onActionClick(view);
            CdpAutoTrackHelper.trackViewOnClick(view);
        });
    }

    public void onActionClick(View view) {
        if (Throttle.isThrottled(view.getId())) {
            return;
        }
        // All three arguments of the CommentClick are null, unlike the content holder, which
        // passes its comment and a callback, so this event names no comment and offers no way to
        // append a reply.
        EventBus.getDefault().post(new CommentClick(null, null, null));
    }
}
