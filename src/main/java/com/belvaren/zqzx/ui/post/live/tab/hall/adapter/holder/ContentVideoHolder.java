/*
 * Binds one video entry of a live feed. It sizes the cover to the poster image's ratio, overlays a
 * watermark with the video's duration and size, and loads the poster. A click on the cover posts a
 * VideoEvent on the default EventBus. The video object records that its poster has been shown and
 * receives the poster URL, and the cover view is tagged with it. An optional HTML name is shown
 * below and hidden when blank.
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
import com.belvaren.zqzx.bean.VideoObject;
import com.belvaren.zqzx.bean.WaterMark;
import com.belvaren.zqzx.ui.base.waterMark.BaseWaterMarkView;
import com.belvaren.zqzx.ui.post.live.tab.hall.adapter.holder.base.BaseHolder;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.util.DurationUtil;

import app.model.VideoEvent;

import app.image.ImageLoader;

import app.imageloader.ImageRequest;

import org.greenrobot.eventbus.EventBus;

import app.throttle.Throttle;

import liveitem.VideoItem;

public class ContentVideoHolder extends BaseHolder {

    public ImageView coverView;
    public BaseWaterMarkView waterMarkView;
    public TextView nameView;

    public ContentVideoHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void findViews(View itemView) {
        super.findViews(itemView);
        coverView = itemView.findViewById(R.id.live_video_cover);
        waterMarkView = itemView.findViewById(R.id.live_video_water_mark);
        nameView = itemView.findViewById(R.id.live_video_name);
    }

    public void bindVideo(VideoItem videoItem) {
        ImageObject image = videoItem.getImage();
        VideoObject videoObject = videoItem.getVideo();
        // set ratio for scale
        int widthNum = DurationUtil.toInt(image.getWidth());
        int heightNum = DurationUtil.toInt(image.getHeight());
        int originWidth, originHeight;
        // Zero dimensions fall back to 16:9. Otherwise the poster's own width and height are used
        // directly, unlike the image holder, so 1280 by 720 gives "h,1280:720".
        if (widthNum == 0 || heightNum == 0) {
            originWidth = 16;
            originHeight = 9;
        } else {
            originWidth = widthNum;
            originHeight = heightNum;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) coverView.getLayoutParams();
        layoutParams.dimensionRatio = "h," + originWidth + ":" + originHeight;
        coverView.setLayoutParams(layoutParams);
        // set water mark view
        WaterMark waterMark = new WaterMark();
        waterMark.setValue(videoObject.getDuration());
        waterMark.setVideoSize(videoObject.getVideoSize());
        waterMark.setType("1");
        waterMarkView.setWaterMark(waterMark);
        // set image source
        ImageRequest request = ImageLoader.headerOptions();
        request.setScaleType(ImageView.ScaleType.FIT_XY)
                .setForceShow(videoObject.isHasShowed())
                .setCompleteListener(() -> videoObject.setHasShowed(true))
                .setClickListener(v -> {
                    if (Throttle.isThrottled(v)) {
                        CdpAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Playback does not start here. The event carries the video object and the
                    // item view to whichever subscriber receives it.
                    EventBus.getDefault().post(new VideoEvent(videoObject, itemView));
                    CdpAutoTrackHelper.trackViewOnClick(v);
                });
        ImageLoader.getInstance().displayImage(image.getUrl(), coverView, request);
        // set video cover, tag and name
        videoObject.setVideoPic(image.getUrl());
        coverView.setTag(videoObject);
        String content = videoObject.getName();
        // A blank name hides the view and ends binding. Otherwise newlines become double breaks,
        // as in the other holders, before the name is shown as HTML.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
            nameView.setVisibility(View.GONE);
            return;
        }
        content = content.replace("\n", "<br /><br />");
        nameView.setText(Html.fromHtml(content));
        nameView.setLinkTextColor(context.getResources().getColor(R.color.link_text_color));
        nameView.setMovementMethod(ClickableMovementMethod.getInstance());
        nameView.setVisibility(View.VISIBLE);
    }
}
