/*
 * Shows up to two child pictures of a card side by side, each image tagged with the child it
 * displays. bind stores the whole card on the click area, then for a one-child list loads the
 * first child's picture and hides the right image, and for a two-child list loads and shows both.
 * Clicks on either image are throttled by that image's id and read the tapped child from its tag.
 * A null child list, or one with a size other than one or two, leaves the images, their visibility
 * and their tags as they were from an earlier bind of this recycled holder.
 */
package com.belvaren.zqzx.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.body.CardBody;
import com.belvaren.zqzx.widget.CardExposureVerticalLayout;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import javax.annotation.Nullable;

import app.image.ImageLoader;
import app.imageloader.ImageRequest;
import app.throttle.Throttle;

public class WorkCircleContViewHolder extends RecyclerView.ViewHolder {

    @Nullable
    public CardExposureVerticalLayout exposureLayout;

    public WorkCircleContViewHolder(View view) {
        super(view);
        bindViews(view);
    }

    public void bindViews(View view) {
        exposureLayout = view.findViewById(R.id.d1);

        clickArea = view.findViewById(R.id.Lt);
        leftImage = view.findViewById(R.id.Nt);
        rightImage = view.findViewById(R.id.Mt);
        // Both images share one click path; the tag set in bind identifies which child was tapped.
        leftImage.setOnClickListener(v -> {
            onItemClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        rightImage.setOnClickListener(v -> {
            onItemClick(v);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void bind(CardBody entity) {


        // 存储数据
        clickArea.setTag(entity);

        // 封面
        ImageRequest options = ImageLoader.centerInsideOptions();
        // Only sizes one and two are handled; any other state is left unchanged from the previous
        // bind.
        if (entity.getChildList() != null) {
            if (entity.getChildList().size() == 1) {
                ImageLoader.getInstance().displayImage(entity.getChildList().get(0).getPic(), leftImage, options);
                // INVISIBLE keeps the right image's space, so the left image keeps its position.
                rightImage.setVisibility(View.INVISIBLE);
                leftImage.setTag(entity.getChildList().get(0));
            } else if (entity.getChildList().size() == 2) {
                ImageLoader.getInstance().displayImage(entity.getChildList().get(0).getPic(), leftImage, options);
                ImageLoader.getInstance().displayImage(entity.getChildList().get(1).getPic(), rightImage, options);
                // This must be set to VISIBLE again because a one-child bind may have hidden the
                // image on this recycled holder.
                rightImage.setVisibility(View.VISIBLE);
                leftImage.setTag(entity.getChildList().get(0));
                rightImage.setTag(entity.getChildList().get(1));
            }
        }
    }

    public void onItemClick(View v) {
        // Each image has its own id, so the two images are throttled separately.
        if (Throttle.isThrottled(v.getId())) {
            return;
        }

        // 数据
        ListContObject item = (ListContObject) v.getTag();
    }

    public ViewGroup clickArea;
    public ImageView leftImage;
    public ImageView rightImage;
}
