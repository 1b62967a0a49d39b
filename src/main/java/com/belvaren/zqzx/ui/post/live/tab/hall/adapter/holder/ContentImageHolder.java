/*
 * Binds one image entry of a live feed. It sizes the cover to a ratio taken from the image's
 * dimensions, loads the picture and opens a full-screen preview on click. An optional HTML caption
 * is shown below. The image object is flagged once it has been displayed, and on later binds that
 * flag is passed back to the loader as force-show. Each click is reported to the tracking helper,
 * and a throttled click stops right after reporting.
 */
package com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.text.ClickableMovementMethod;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.ImageObject;
import com.belvaren.zqzx.bean.LiveCont;
import com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder.base.BaseHolder;
import com.belvaren.zqzx.util.ui.ImageLoadUtils;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.util.DurationUtil;

import app.ui.ViewHelper;

import app.image.ImageLoader;

import app.imageloader.ImageRequest;

import app.constants.RouterUtils;

import app.throttle.Throttle;

import java.util.ArrayList;

import liveitem.ImageItem;

public class ContentImageHolder extends BaseHolder {

    public TextView descView;
    public ImageView coverView;

    public ContentImageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void findViews(View itemView) {
        super.findViews(itemView);
        coverView = itemView.findViewById(R.id.live_image);
        descView = itemView.findViewById(R.id.live_image_desc);
    }

    public void bindImage(ImageItem imageObject) {
        ImageObject image = imageObject.getImage();
        LiveCont liveCont = imageObject.getCont();
        // set ratio for scale
        int widthNum = DurationUtil.toInt(image.getWidth());
        int heightNum = DurationUtil.toInt(image.getHeight());
        int originWidth, originHeight;
        // A zero width or height falls back to a 16:9 frame, so a width that converts to 0 gives
        // the ratio "h,16:9".
        if (widthNum == 0 || heightNum == 0) {
            originWidth = 16;
            originHeight = 9;
        } else {
            // Otherwise the width is fixed at 690, and ImageLoadUtils.calcScaledHeight derives the
            // height from 690 and the image's own width and height. The same pair sets both the
            // view ratio and the loader's override size.
            originWidth = 690;
            originHeight = ImageLoadUtils.calcScaledHeight(originWidth, widthNum, heightNum);
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) coverView.getLayoutParams();
        // The "h," prefix tells ConstraintLayout to compute the view's height from its width using
        // this ratio.
        layoutParams.dimensionRatio = "h," + originWidth + ":" + originHeight;
        coverView.setLayoutParams(layoutParams);
        // set image source
        ImageRequest request = new ImageRequest()
                .setForceShow(image.isHasShowed())
                .setDot9Png(true)
                .setHidden(false)
                .setScaleType(ImageView.ScaleType.FIT_XY)
                .setClickListener(v -> {
                    if (Throttle.isThrottled(v)) {
                        CdpAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    ArrayList<ImageObject> images = liveCont.getTextImages();

                    // The preview opens on every image of the live entry. The loop finds this
                    // image by URL, and if the URL appears more than once the last match wins.
                    // Each gallery image also has its origin width set to 0 on every click.
                    int targetIndex = -1;
                    int openIndex = 0;
                    if (images != null) {
                        for (int i = 0; i < images.size(); i++) {
                            if (TextUtils.equals(image.getUrl(), images.get(i).getUrl())) {
                                targetIndex = i;
                            }
                            images.get(i).setOriginW(0);
                        }
                    }
                    // If there is no gallery, or this image is not in it, a one-item list holding
                    // just this image is opened at index 0.
                    if (targetIndex < 0) {
                        images = new ArrayList<>();
                        images.add(image);
                    } else {
                        openIndex = targetIndex;
                    }
                    ImageObject imageInfo = images.get(openIndex);
                    // The cover's origin is recorded for the image about to open before the
                    // preview is started.
                    ViewHelper.recordImageOrigin(coverView, imageInfo, ImageView.ScaleType.FIT_XY);
                    RouterUtils.openImagePreview(itemView.getContext(), openIndex, images);
                    CdpAutoTrackHelper.trackViewOnClick(v);
                })
                .setCompleteListener(() -> image.setHasShowed(true))
                .setCanClickToLoad(true)
                .setPlaceholderResId(R.drawable.image_placeholder)
                .setErrorResId(R.drawable.image_error)
                .setOverrideSize(originWidth, originHeight)
                .override(originWidth, originHeight)
                .build();
        ImageLoader.getInstance().displayImage(image.getUrl(), coverView, request);
        // set image description
        String content = image.getDesc();
        // A null, empty or whitespace-only caption hides the view and ends binding. Because
        // holders are reused, the view is made visible again at the end whenever a caption does
        // exist.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            descView.setVisibility(View.GONE);
            return;
        }
        // A raw newline would collapse into ordinary whitespace in HTML, so each one becomes two
        // breaks, leaving a blank line between paragraphs.
        content = content.replace("\n", "<br /><br />");
        descView.setText(Html.fromHtml(content));
        descView.setLinkTextColor(context.getResources().getColor(R.color.link_text_color));
        descView.setMovementMethod(ClickableMovementMethod.getInstance());
        descView.setVisibility(View.VISIBLE);
    }
}
