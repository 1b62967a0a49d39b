/*
 * Binds one list item's picture into an ImageView, sizing it from the item's width-to-height ratio
 * and scale, and shows an ad mark only when the item has ad info whose flag is nonzero. The
 * constructor stores the holder as the view's tag and then finds the child views. bind must run
 * before any click, because the click handler reads the item back from the picture's tag. A click
 * opens the ad detail through the router when the item has ad info, and rapid repeat taps are
 * throttled by view id.
 */
package com.belvaren.zqzx.ui.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.AdInfo;
import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.bean.NodeObject;
import com.belvaren.zqzx.util.ValueChecks;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.image.ImageLoader;
import app.constants.RouterUtils;
import app.throttle.Throttle;

import java.util.ArrayList;

/**
 * 图片视图
 */
public class PictureViewHolder {

    public ConstraintLayout pictureContainer;
    public ImageView picture;
    public ImageView adMark;
    public NodeObject node;

    /**
     * Callers can recover this holder later through view.getTag() instead of looking the child
     * views up again.
     */
    public PictureViewHolder(View view) {
        // 缓存 holder
        view.setTag(this);

        // 绑定视图
        bindViews(view);
    }

    public void bindViews(View view) {
        picture = view.findViewById(R.id.e1);
        picture.setOnClickListener(v -> {
            onItemClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        pictureContainer = view.findViewById(R.id.g1);
        adMark = view.findViewById(R.id.m);
    }

    public void bind(int position, ArrayList<ListContObject> items, NodeObject node) {
        this.node = node;
        ListContObject item = items.get(position);
        // The list position is written onto the item itself, so it travels with the item when the
        // tag is read back on click.
        item.setTabPosition(position);

        // onItemClick reads this tag, so it must be set on every bind or a recycled view would
        // open the previous item.
        picture.setTag(item);
        String path = item.getPic();
        // For ad items the creative path replaces the plain picture path.
        if (item.getAdInfo() != null) {
            path = item.getAdInfo().getCreative();
            adMark.setVisibility(ValueChecks.isAdflagNotZero(item.getAdInfo()) ? View.VISIBLE : View.GONE);
        } else {
            adMark.setVisibility(View.GONE);
        }

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) picture.getLayoutParams();
        // The leading "h," makes ConstraintLayout derive height from width; for example, picWidth
        // 16 and picHeight 9 give "h,16:9".
        params.dimensionRatio = "h," + item.getPicWidth() + ":" + item.getPicHeight();
        // Height is the current layout width times the scale, truncated to int; for example, width
        // 300 and scale 0.5 give 150.
        params.height = (int) (params.width * item.getPicScale());
        picture.setLayoutParams(params);

        // 图片
        ImageLoader.getInstance().displayImage(path, picture, ImageLoader.centerCropOptions().dontTransform());
    }

    public void onItemClick(View v) {
        // Taps repeated quickly on the same view id are dropped.
        if (Throttle.isThrottled(v.getId())) {
            return;
        }

        // 数据
        ListContObject entity = (ListContObject) v.getTag();
        AdInfo adInfo = entity.getAdInfo();
        // Items without ad info do nothing when clicked.
        if (adInfo != null) {
            // 打开详情
            RouterUtils.openAdInfo(adInfo);
        }
    }
}
