/*
 * Holds a text banner card whose MarqueeView cycles through entries, with left and right icons,
 * top and bottom views and one click area. startMarquee and stopMarquee resume and pause the
 * marquee, so the owner can tie scrolling to visibility. On a click, the entry at the marquee's
 * current index is taken from items, so items must be assigned and non-empty before any click.
 * Repeat taps are throttled by the view's string form.
 */
package com.belvaren.zqzx.ui.holder;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.bean.NodeObject;
import com.belvaren.zqzx.body.CardBody;
import com.belvaren.zqzx.body.NodeBody;
import com.belvaren.zqzx.ui.holder.widget.MarqueeView;
import com.belvaren.zqzx.ui.holder.widget.BannerTicker;
import com.belvaren.zqzx.widget.UmengCardExposureVerticalLayout;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import java.util.ArrayList;

import app.throttle.Throttle;

public class TextBannerMarqueeViewHolder extends RecyclerView.ViewHolder {

    public UmengCardExposureVerticalLayout exposureLayout;

    public ArrayList<ListContObject> items;

    public View leftIcon;
    public View rightIcon;

    /**
     * Its current index selects the entry from items on click.
     */
    public MarqueeView marqueeView;

    public View topView;
    public View bottomView;
    // 数据
    public NodeObject node;
    public int lastPosition;
    public View clickArea;


    public TextBannerMarqueeViewHolder(View view) {
        super(view);
        bindViews(view);
    }

    /**
     * Delegating to super keeps identity-based equality and hashing for the holder.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public void stopMarquee() {
        marqueeView.pause();
    }

    public void startMarquee() {
        marqueeView.resume();
    }

    public void bind(BannerTicker tickerManager, CardBody listContObject, NodeBody nodeObject, int currentSetPositions, boolean isFirstTextBanner, boolean isLastTextBanner) {
    }

    /**
     * 绑定视图
     */
    public void bindViews(View view) {
        exposureLayout = view.findViewById(R.id.pr);
        leftIcon = view.findViewById(R.id.l1);
        rightIcon = view.findViewById(R.id.c1);
        topView = view.findViewById(R.id.D3);
        bottomView = view.findViewById(R.id.C3);
        marqueeView = view.findViewById(R.id.j0);
        clickArea = view.findViewById(R.id.g1);
        clickArea.setOnClickListener(v -> {
            onItemClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void onItemClick(View v) {
        // The throttle key is the view's toString, which for a View includes its identity hash, so
        // separate views throttle independently.
        if (Throttle.isThrottled(v.toString())) {
            return;
        }

        int idx = marqueeView.getIndex();
        // The index is clamped to the last entry; for example, with 3 items and index 5 it becomes
        // 2, while an empty list would make it -1 and get would throw.
        if (idx >= items.size()) {
            idx = items.size() - 1;
        }
        ListContObject item = items.get(idx);
    }


}
