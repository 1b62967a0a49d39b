/*
 * Binds a related-content entry by giving its text view a click listener. Each click is reported
 * to the tracking helper. A throttled click returns right after it is reported, as it does in the
 * other holders of this package.
 */
package com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder.base.BaseHolder;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.throttle.Throttle;

import liveitem.RelateItem;

public class ContentRelateHolder extends BaseHolder {

    public TextView relateView;

    public ContentRelateHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void findViews(View itemView) {
        super.findViews(itemView);
        relateView = itemView.findViewById(R.id.live_relate);
    }

    public void bindRelate(RelateItem relateBean) {
        relateBean.getCont();
        relateView.setOnClickListener(v -> {
            if (Throttle.isThrottled(v)) {
                CdpAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
