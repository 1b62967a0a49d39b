/*
 * Holds a subject card's views: a header image, title, subtitle and count, seven item frames
 * (several with title and date texts) and an expand button. The constructor looks all of them up
 * through findViews, which subclasses may extend. findViews also wires the expand button, so each
 * tap first passes the throttle check in onExpandClick and is then reported to CdpAutoTrackHelper.
 * bindNode forwards to bindNodeContent with no content list.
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

public class BigSubjectItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Nullable because findViewById returns null when the inflated layout has no view with this
     * id.
     */
    @Nullable
    public CardExposureVerticalLayout exposureLayout;

    public ImageView imageView;
    public TextView titleText;
    public View dividerView;
    public TextView subtitleText;
    public TextView countText;

    public FrameLayout firstFrame;
    public TextView firstTitleText;
    public TextView firstDateText;

    public FrameLayout secondFrame;
    public TextView secondTitleText;
    public TextView secondDateText;

    public FrameLayout thirdFrame;

    public FrameLayout fourthFrame;
    public TextView fourthTitleText;
    public TextView fourthDateText;

    public FrameLayout fifthFrame;
    public TextView fifthTitleText;
    public TextView fifthDateText;

    public FrameLayout sixthFrame;

    public FrameLayout seventhFrame;

    public NodeBody nodeBody;
    public ListContObject contObject;
    public ArrayList<ListContObject> contList;

    public BigSubjectItemViewHolder(@NonNull View itemView) {
        super(itemView);

        // findViews is overridable and is called here, so a subclass override runs before the
        // subclass's own field initializers. Fields it assigns must have no initializers, or those
        // initializers overwrite them once this constructor returns.
        findViews(itemView);
    }

    public void bindNode(NodeBody nodeObject, CardBody contObject) {
        // Passes a null content list, which bindNodeContent accepts.
        this.bindNodeContent(nodeObject, null, contObject);
    }

    public void bindNodeContent(NodeBody nodeObject, @Nullable ArrayList<ListContObject> contList, CardBody contObject) {

    }

    public void findViews(View bindSource) {
        this.exposureLayout = bindSource.findViewById(R.id.d1);

        this.imageView = bindSource.findViewById(R.id.cl);

        this.titleText = bindSource.findViewById(R.id.H5);
        this.dividerView = bindSource.findViewById(R.id.x5);
        this.subtitleText = bindSource.findViewById(R.id.A5);
        this.countText = bindSource.findViewById(R.id.y5);

        this.firstFrame = bindSource.findViewById(R.id.z5);
        this.firstTitleText = bindSource.findViewById(R.id.D5);
        this.firstDateText = bindSource.findViewById(R.id.B5);

        this.secondFrame = bindSource.findViewById(R.id.C5);
        this.secondTitleText = bindSource.findViewById(R.id.G5);
        this.secondDateText = bindSource.findViewById(R.id.E5);

        this.thirdFrame = bindSource.findViewById(R.id.F5);

        this.fourthFrame = bindSource.findViewById(R.id.Zk);
        this.fourthTitleText = bindSource.findViewById(R.id.c6);
        this.fourthDateText = bindSource.findViewById(R.id.a6);

        this.fifthFrame = bindSource.findViewById(R.id.b6);
        this.fifthTitleText = bindSource.findViewById(R.id.f6);
        this.fifthDateText = bindSource.findViewById(R.id.d6);

        this.sixthFrame = bindSource.findViewById(R.id.e6);

        this.seventhFrame = bindSource.findViewById(R.id.al);

        this.expandButton = bindSource.findViewById(R.id.Wk);
        // Tracking runs after the handler, even when the throttle drops the tap.
        this.expandButton.setOnClickListener(v -> {
            this.onExpandClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Declared after findViews, but assigned there during construction like the other view fields.
     */
    public View expandButton;

    public void onExpandClick(View v) {
        // Taps that Throttle.isThrottled reports for this view id stop here.
        if (Throttle.isThrottled(v.getId())) return;

    }

}
