/*
 * Holds a note card's exposure layout, clickable container, title and date, all looked up once in
 * the constructor. A tap on the container runs onItemClick, which stops for throttled repeats and
 * otherwise reads the container's tag. The tap is then reported to CdpAutoTrackHelper.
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

public class JingzhengNoteContViewHolder extends RecyclerView.ViewHolder {

    @Nullable
    public CardExposureVerticalLayout exposureLayout;

    public ViewGroup clickContainer;
    public TextView titleText;
    public TextView dateText;

    public JingzhengNoteContViewHolder(View itemView) {
        super(itemView);

        this.findViews(itemView);
    }

    public void bindCard(CardBody listContObject) {
    }

    public void findViews(View bindSource) {
        this.exposureLayout = bindSource.findViewById(R.id.d1);

        this.clickContainer = bindSource.findViewById(R.id.Na);

        this.titleText = bindSource.findViewById(R.id.Ra);

        this.dateText = bindSource.findViewById(R.id.Qa);


        // Tracking runs after the handler, even for a throttled tap.
        this.clickContainer.setOnClickListener(v -> {
            this.onItemClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void onItemClick(View v) {
        if (Throttle.isThrottled(v.getId())) return;

        // The tag is cast to ListContObject; a view with no tag yields null here.
        ListContObject contObject = (ListContObject) v.getTag();

    }

}
