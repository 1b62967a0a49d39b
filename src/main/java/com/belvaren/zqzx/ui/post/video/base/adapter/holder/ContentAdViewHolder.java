/*
 * Binds up to two ad slots from a content detail page into one recycler row. Each slot is hidden
 * when its AdInfo is null. Otherwise its image gets an aspect ratio, the creative is loaded, a
 * badge or close button is toggled by the ad flag, and the AdInfo is stored as the image's tag. A
 * click on either image reads that tag back in onAdClick, so bindAd must run before clicks can
 * open the current ad.
 */
package com.belvaren.zqzx.ui.post.video.base.adapter.holder;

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

import app.util2.ActivityUtils;

import app.image.ImageLoader;

import app.throttle.Throttle;

/**
 * Shows a primary ad with a tag badge and a secondary ad with a close button, driven by getAdInfo
 * and getAdInfo2 of the same page.
 */
public class ContentAdViewHolder extends RecyclerView.ViewHolder {

    public ViewGroup adContainer;

    public ImageView adImage;
    public ImageView adTagImage;

    public ImageView adImage2;
    public ConstraintLayout adContainer2;
    public ImageView adCloseButton;

    public ContentAdViewHolder(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    public void bindAd(final ContDetailPage news, final boolean hasRelate) {
        final AdInfo adInfo = news.getData().getAdInfo();
        boolean isAdfreeOrInvalid = adInfo == null;
        adContainer.setVisibility(isAdfreeOrInvalid ? View.GONE : View.VISIBLE);
        if (!isAdfreeOrInvalid) {
            // The ratio is only rewritten when a height is present, so an ad without one keeps
            // whatever ratio the image's layout params already held.
            if (!TextUtils.isEmpty(adInfo.getCorrectHeight())) {
                ConstraintLayout.LayoutParams adImageParams = (ConstraintLayout.LayoutParams) adImage.getLayoutParams();
                // A missing width falls back to 690, so a height of "388" alone gives a ratio
                // built from "690" and "388" through the format string.
                String width = TextUtils.isEmpty(adInfo.getCorrectWidth()) ? "690" : adInfo.getCorrectWidth();
                adImageParams.dimensionRatio = ActivityUtils.getApp().getString(R.string.dimension_ratio_format, width, adInfo.getCorrectHeight());
                adImage.setLayoutParams(adImageParams);
            }
            ImageLoader.getInstance().displayImage(adInfo.getCreative(), adImage, ImageLoader.adOptions(adInfo));
            adTagImage.setVisibility(ValueChecks.isAdflagNotZero(adInfo) ? View.VISIBLE : View.GONE);
            // The tag is what onAdClick hands to the router, so it must be set on every bind of a
            // visible ad.
            adImage.setTag(adInfo);
        }
        final AdInfo adInfo2 = news.getData().getAdInfo2();
        boolean isAd2Freeorinvalid = adInfo2 == null;
        adContainer2.setVisibility(isAd2Freeorinvalid ? View.GONE : View.VISIBLE);
        if (!isAd2Freeorinvalid) {
            if (!TextUtils.isEmpty(adInfo2.getCorrectHeight())) {
                ConstraintLayout.LayoutParams adImage2Params = (ConstraintLayout.LayoutParams) adImage2.getLayoutParams();
                String width = TextUtils.isEmpty(adInfo2.getCorrectWidth()) ? "690" : adInfo2.getCorrectWidth();
                adImage2Params.dimensionRatio = ActivityUtils.getApp().getString(R.string.dimension_ratio_format, width, adInfo2.getCorrectHeight());
                adImage2.setLayoutParams(adImage2Params);
            }
            // The second ad loses its top padding when the first ad is shown above it
            int padding = adContainer2.getPaddingBottom();
            // Every side takes the bottom padding's value, so the top is restored to it when the
            // first ad is absent. For example, a bottom padding of 24 gives (24, 0, 24, 24) when
            // both ads show and (24, 24, 24, 24) when only this one does.
            adContainer2.setPadding(padding, isAdfreeOrInvalid ? padding : 0, padding, padding);
            ImageLoader.getInstance().displayImage(adInfo2.getCreative(), adImage2, ImageLoader.adOptions(adInfo2));
            adCloseButton.setVisibility(ValueChecks.isAdflagNotZero(adInfo2) ? View.VISIBLE : View.GONE);
            adImage2.setTag(adInfo2);
        }

    }

    public void initViews(View view){

        adContainer = view.findViewById(R.id.ad_container);
        adImage = view.findViewById(R.id.ad_image);
        adTagImage = view.findViewById(R.id.ad_tag_image);
        adImage2 = view.findViewById(R.id.ad_image2);
        adContainer2 = view.findViewById(R.id.ad_container2);
        adCloseButton = view.findViewById(R.id.ad_close_button);
        // Both images share one handler, which picks the ad from the clicked view's tag. Tracking
        // runs after the handler.
        adImage.setOnClickListener(((view1) -> {
            onAdClick(view1);
            CdpAutoTrackHelper.trackViewOnClick(view1);
        }));
        adImage2.setOnClickListener(((view1) -> {
            onAdClick(view1);
            CdpAutoTrackHelper.trackViewOnClick(view1);
        }));

    }

    /**
     * Throttle is keyed by view id, so rapid taps on the same image open the ad only once. The
     * cast assumes bindAd has stored an AdInfo tag.
     */
    public void onAdClick(View adView) {
        if (Throttle.isThrottled(adView.getId())) {
            return;
        }
        RouterUtils.openAdInfo((AdInfo) adView.getTag());
    }

}
