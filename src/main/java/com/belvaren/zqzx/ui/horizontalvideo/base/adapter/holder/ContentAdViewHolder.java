/*
 * Shows up to two image ads in a list row and opens the tapped ad. The constructor finds the views
 * and attaches click listeners to both ad images. bindAd shows or hides each ad container based on
 * the page data and may set the image aspect ratio. It then loads the ad creative and stores the
 * AdInfo as the image's tag. onAdClick reads that tag back, so a click only has an ad to open
 * after bindAd has run.
 */
package com.belvaren.zqzx.ui.horizontalvideo.base.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.AdInfo;
import com.belvaren.zqzx.bean.ContDetailPage;
import com.belvaren.zqzx.util.ValueChecks;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.constants.RouterUtils;

import app.throttle.Throttle;

import app.image.ImageLoader;

import app.util2.ActivityUtils;

public class ContentAdViewHolder extends RecyclerView.ViewHolder {

    /*AD*/
    public ViewGroup adContainer;
    /**
     * adImage carries the first ad's AdInfo as its tag; adTagView is shown only when the ad's flag
     * check passes.
     */
    public ImageView adImage, adTagView;

    public ImageView adImageSecond, adCloseView;
    public ConstraintLayout adContainerSecond;

    public ContentAdViewHolder(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    public void bindAd(ContDetailPage data, boolean hasRelated) {
        //AD1
        AdInfo adInfo = data.getData().getAdInfo();
        // Besides hiding the first container, this flag decides the second container's top padding
        // further down.
        boolean isEmpty = adInfo == null;
        adContainer.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        if (!isEmpty) {
            // The ratio is only written when a height is present; otherwise the image keeps
            // whatever dimensionRatio its layout params already hold.
            if (!TextUtils.isEmpty(adInfo.getCorrectHeight())) {
                ConstraintLayout.LayoutParams params =
                        (ConstraintLayout.LayoutParams) adImage.getLayoutParams();
                // An empty width falls back to "690". For example, width empty and height "388"
                // formats R.string.k with "690" and "388", and the result becomes the constraint
                // dimension ratio.
                String adWidth = TextUtils.isEmpty(adInfo.getCorrectWidth()) ? "690" :
                        adInfo.getCorrectWidth();
                String rate = ActivityUtils.getContext().getString(R.string.k, adWidth,
                        adInfo.getCorrectHeight());
                params.dimensionRatio = rate;
                adImage.setLayoutParams(params);
            }
            ImageLoader.getInstance()
                    .displayImage(adInfo.getCreative(), adImage, ImageLoader.adOptions(adInfo));

            adTagView.setVisibility(ValueChecks.isAdflagNotZero(adInfo) ? View.VISIBLE : View.GONE);

            // The tag is what onAdClick casts back to AdInfo when the image is tapped.
            adImage.setTag(adInfo);
        }

        //AD2
        AdInfo adInfo2 = data.getData().getAdInfo2();
        boolean isSecondEmpty = adInfo2 == null;
        adContainerSecond.setVisibility(isSecondEmpty ? View.GONE : View.VISIBLE);
        if (!isSecondEmpty) {
            if (!TextUtils.isEmpty(adInfo2.getCorrectHeight())) {
                ConstraintLayout.LayoutParams params =
                        (ConstraintLayout.LayoutParams) adImageSecond.getLayoutParams();
                String adWidth = TextUtils.isEmpty(adInfo2.getCorrectWidth()) ? "690" :
                        adInfo2.getCorrectWidth();
                String rate = ActivityUtils.getContext().getString(R.string.k, adWidth,
                        adInfo2.getCorrectHeight());
                params.dimensionRatio = rate;
                adImageSecond.setLayoutParams(params);
            }
            // The bottom padding is reused for the left, right and bottom sides. For example, a
            // bottom padding of 24 with the first ad present gives (24, 0, 24, 24). With no first
            // ad it gives 24 on all four sides.
            int padding = adContainerSecond.getPaddingBottom();
            /*第一个广告存在时,顶部不留间距*/
            adContainerSecond.setPadding(padding, isEmpty ? padding : 0, padding, padding);
            ImageLoader.getInstance()
                    .displayImage(adInfo2.getCreative(), adImageSecond, ImageLoader.adOptions(adInfo2));

            // The second slot uses the same flag check as the first, but applies it to
            // adCloseView.
            adCloseView.setVisibility(ValueChecks.isAdflagNotZero(adInfo2) ? View.VISIBLE : View.GONE);

            adImageSecond.setTag(adInfo2);
        }
    }

    /*AD*/
    public void initViews(View view) {

        /*AD*/
        adContainer = view.findViewById(R.id.q5);
        adImage = view.findViewById(R.id.p5);
        adTagView = view.findViewById(R.id.m);

        adImageSecond = view.findViewById(R.id.r5);
        adContainerSecond = view.findViewById(R.id.s5);
        adCloseView = view.findViewById(R.id.F);

        /*AD*/
        adImage.setOnClickListener(ad -> {
            onAdClick(ad);
            CdpAutoTrackHelper.trackViewOnClick(ad);
        });
        adImageSecond.setOnClickListener(ad -> {
            onAdClick(ad);
            CdpAutoTrackHelper.trackViewOnClick(ad);
        });
    }

    /**
     * Repeated taps are filtered per view id by Throttle. The tag cast assumes bindAd has stored
     * an AdInfo on this view.
     */
    public void onAdClick(View v) {
        if (Throttle.isThrottled(v.getId())) {
            return;
        }
        RouterUtils.openAdInfo((AdInfo) v.getTag());
    }
}
