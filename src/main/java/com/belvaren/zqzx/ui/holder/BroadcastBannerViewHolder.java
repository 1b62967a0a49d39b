/*
 * Holds a broadcast banner card's banner layout and its indicator row, both looked up by id once
 * in the constructor.
 */
package com.belvaren.zqzx.ui.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.body.CardBody;
import com.belvaren.zqzx.body.NodeBody;
import com.belvaren.zqzx.widget.banner.BannerBroadcastLayout;

public class BroadcastBannerViewHolder extends RecyclerView.ViewHolder {

    public BannerBroadcastLayout bannerLayout;
    public LinearLayout indicatorLayout;

    public ListContObject contObject;
    public boolean isPlaying;

    public BroadcastBannerViewHolder(View itemView) {
        super(itemView);

        findViews(itemView);
    }

    public void bindBroadcast(CardBody cardObject, NodeBody nodeObject) {
    }

    public void findViews(View bindSource) {
        this.bannerLayout = bindSource.findViewById(R.id.i0);
        this.indicatorLayout = bindSource.findViewById(R.id.g1);
    }
}
