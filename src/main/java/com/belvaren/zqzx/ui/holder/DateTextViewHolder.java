/*
 * Holds the views of a date row in a list. The holder attaches itself to the row view and looks up
 * its day, date and name text views and its click area once. bind then fills them from the list
 * entry at a position. Clicks pass a throttle check before any handling and are then reported to
 * the tracking helper.
 */
package com.belvaren.zqzx.ui.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.bean.NodeObject;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import java.util.ArrayList;

import app.throttle.Throttle;

/**
 * 日期视图
 */
public class DateTextViewHolder {

    public FrameLayout clickArea;
    public TextView dayView;
    public TextView dateView;
    public TextView nameView;
    public NodeObject node;
    public ListContObject item;

    /**
     * Storing the holder as the view's tag lets code that has only the row view get this holder
     * back without looking up its children again.
     */
    public DateTextViewHolder(View view) {
        // 缓存 holder
        view.setTag(this);

        // 绑定视图
        bindViews(view);
    }

    public void bindViews(View view) {
        dayView = view.findViewById(R.id.p3);
        dateView = view.findViewById(R.id.Ol);
        nameView = view.findViewById(R.id.am);
        clickArea = view.findViewById(R.id.g1);
        clickArea.setOnClickListener(v -> {
            onItemClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }


    /**
     * items.get(position) throws if position is outside the list; the node and the chosen item
     * stay in fields until the next bind.
     */
    public void bind(int position, ArrayList<ListContObject> items, NodeObject node) {
        this.node = node;
        item = items.get(position);
        dayView.setText(item.getPubDay());
        dateView.setText(item.getPubTime());
        nameView.setText(item.getName());
    }

    public void onItemClick(View v) {
        // Throttled by view id, so a repeat tap on the same view inside the throttle window
        // returns here.
        if (Throttle.isThrottled(v.getId())) {
            return;
        }
    }
}
