/*
 * Holds a single-title card: an exposure layout, a clickable container and the title text.
 * bindCard stores the card as the container's tag. A tap on the container runs onItemClick, which
 * is cut short by Throttle.isThrottled for repeated taps and otherwise reads that tag back, and
 * the tap is then reported to CdpAutoTrackHelper.
 */
package com.belvaren.zqzx.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.body.CardBody;
import com.belvaren.zqzx.widget.CardExposureVerticalLayout;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import javax.annotation.Nullable;

import app.throttle.Throttle;

public class JingzhengTitleContViewHolder extends RecyclerView.ViewHolder {

    @Nullable
    public CardExposureVerticalLayout exposureLayout;

    public ViewGroup clickContainer;
    public TextView titleText;

    public JingzhengTitleContViewHolder(View itemView) {
        super(itemView);

        this.findViews(itemView);
    }

    public void bindCard(CardBody listContObject) {
        // The tag is the only state the click handler sees, and it is replaced on every bind, so a
        // recycled holder does not keep the previous card.
        this.clickContainer.setTag(listContObject);
    }

    public void findViews(View bindSource) {
        this.exposureLayout = bindSource.findViewById(R.id.d1);

        this.clickContainer = bindSource.findViewById(R.id.Na);

        this.titleText = bindSource.findViewById(R.id.Qa);


        this.clickContainer.setOnClickListener(v -> {
            this.onItemClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void onItemClick(View v) {
        if (Throttle.isThrottled(v.getId())) return;

        // The tag is whatever bindCard last stored, or null before any bind.
        ListContObject contObject = (ListContObject) v.getTag();

    }

}
