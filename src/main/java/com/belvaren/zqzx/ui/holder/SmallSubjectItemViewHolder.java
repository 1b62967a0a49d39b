/*
 * RecyclerView holder for a small subject item. The constructor looks up the exposure layout,
 * cover, bottom view, title, subtitle and click area once, and bind forwards a node and card to
 * bindItems with no item list. Clicks on the click area pass the throttle check, keyed by view id,
 * and are then reported to the tracking helper. SmallSubjectListAdapter also builds one of these
 * for each pager page.
 */
package com.belvaren.zqzx.ui.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.body.CardBody;
import com.belvaren.zqzx.body.NodeBody;
import com.belvaren.zqzx.widget.CardExposureVerticalLayout;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import java.util.ArrayList;

import app.throttle.Throttle;

public class SmallSubjectItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Marked nullable, so callers must check it before use.
     */
    @Nullable
    public CardExposureVerticalLayout exposureLayout;
    public ArrayList<ListContObject> items;
    public NodeBody node;
    public ListContObject item;

    public SmallSubjectItemViewHolder(@NonNull View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    public void bindViews(View view) {
        exposureLayout = view.findViewById(R.id.d1);
        coverView = view.findViewById(R.id.cl);
        bottomView = view.findViewById(R.id.Pj);
        titleView = view.findViewById(R.id.o3);
        subtitleView = view.findViewById(R.id.f4);

        clickArea = view.findViewById(R.id.Wk);
        clickArea.setOnClickListener(v -> {
            onItemClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void bind(NodeBody node, CardBody card) {
        // Passing null for items is allowed by the @Nullable parameter of bindItems.
        bindItems(node, null, card);
    }

    public void bindItems(NodeBody node, @Nullable ArrayList<ListContObject> items, CardBody card) {
    }

    public void onItemClick(View v) {
        if (Throttle.isThrottled(v.getId())) {
            return;
        }
    }

    public ImageView coverView;
    public View bottomView;
    public TextView titleView;
    public TextView subtitleView;
    public FrameLayout clickArea;
}
