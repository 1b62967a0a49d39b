/*
 * Holds a content card's exposure layout, clickable container, icon, title, subtitle and footer
 * row, all looked up once in the constructor. The container's listener sends each tap to
 * onItemClick, which returns at once when Throttle.isThrottled reports the view id. The tap is
 * then reported to CdpAutoTrackHelper.
 */
package com.belvaren.zqzx.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.body.CardBody;
import com.belvaren.zqzx.widget.CardExposureVerticalLayout;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import javax.annotation.Nullable;

import app.throttle.Throttle;

public class JingzhengContViewHolder extends RecyclerView.ViewHolder {

    /**
     * Nullable because the item layout may lack this view, in which case findViewById returns
     * null.
     */
    @Nullable
    public CardExposureVerticalLayout exposureLayout;

    public ViewGroup clickContainer;
    public ImageView iconImage;
    public TextView titleText;
    public TextView subtitleText;
    public LinearLayout footerLayout;

    public JingzhengContViewHolder(View itemView) {
        super(itemView);

        this.findViews(itemView);
    }

    public void bindCard(CardBody listContObject) {
    }

    public void findViews(View bindSource) {
        this.exposureLayout = bindSource.findViewById(R.id.d1);

        this.clickContainer = bindSource.findViewById(R.id.Na);

        this.iconImage = bindSource.findViewById(R.id.Pa);

        this.titleText = bindSource.findViewById(R.id.Ra);

        this.subtitleText = bindSource.findViewById(R.id.Qa);

        this.footerLayout = bindSource.findViewById(R.id.Sa);


        // The container must exist in the layout, since its listener is set without a null check.
        this.clickContainer.setOnClickListener(v -> {
            this.onItemClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void onItemClick(View v) {
        if (Throttle.isThrottled(v.getId())) return;

    }

}
