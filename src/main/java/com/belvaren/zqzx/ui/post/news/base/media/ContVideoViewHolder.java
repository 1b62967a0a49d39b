/*
 * Binds one video entry to a card that has a thumbnail, a cover, a duration label and a play
 * action. The constructor looks up the views and wires the thumbnail tap. bind then sets the
 * title, thumbnail loading, network state and sizing. The holder stores itself as its item view's
 * tag, so the enclosing floating layer can find it from the child view.
 */
package com.belvaren.zqzx.ui.post.news.base.media;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.VideoObject;
import com.belvaren.zqzx.lib.network.NetUtils;
import com.belvaren.zqzx.lib.video.PaperVideoViewCard;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.image.ImageLoader;
import app.imageloader.ImageRequest;
import app.prefs.AppPrefs;

import netchange.proxy.NetChangeHelper.ProxyFactory;
import netchange.proxy.VideoSizeProxy;

public class ContVideoViewHolder extends RecyclerView.ViewHolder {

    public PaperVideoViewCard videoCard;
    public ConstraintLayout contentLayout;
    public View coverView;
    public TextView durationView;


    public String videoName;


    public ContVideoViewHolder(View itemView) {
        super(itemView);

        // Must run before the listener below, because it assigns videoCard.
        findViews(itemView);
        videoCard.getThumb().setOnClickListener(v -> {
            // Starts only from the normal or completed state, so tapping while the video plays or
            // is paused does not restart it.
            if (videoCard.isNormal() || videoCard.isCompleted()) {
                videoCard.start();
            }
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        // MediaSuspendView checks each child's tag for this type to decide whether to update
        // playback on scroll.
        itemView.setTag(this);
    }

    public void bind(VideoObject videoObject) {
        // The title falls back to the name, and then to an empty string when both are empty.
        String title = !TextUtils.isEmpty(videoObject.getTitle()) ? videoObject.getTitle()
                : (TextUtils.isEmpty(videoObject.getName()) ? "" : videoObject.getName());
        videoCard.setUpCard(videoObject, title, AppPrefs.isVideoTiny(), "paper.prop", "video_tiny");

        ImageRequest request = new ImageRequest()
                .setForceShow(videoObject.isHasShowed())
                .setDot9Png(true)
                .setHidden(false)
                .setCompleteListener(() -> videoObject.setHasShowed(true))
                .setScaleType(ImageView.ScaleType.FIT_XY)
                .setCanClickToLoad(true)
                .setPlaceholderResId(R.drawable.Om)
                .build();
        // The thumbnail URL is the pic if it is present, else the image object's URL, else an
        // empty string.
        videoCard.setThumbListener(v -> ImageLoader.getInstance().displayImage(
                !TextUtils.isEmpty(videoObject.getPic()) ? videoObject.getPic() :
                        ((videoObject.getImageObj() != null) ? videoObject.getImageObj().getUrl() : ""),
                v, request));
        videoCard.setNetworkState(NetUtils.getNetworkState());


        // The proxy gets the card, cover and duration views plus the duration, applies the video
        // size with display on, and binds to the cover view.
        ProxyFactory.of(VideoSizeProxy.class)
                .build(videoCard, coverView, durationView, videoObject.getDuration())
                .setVideoSizeAndShow(videoObject.getVideoSize(), true)
                .bind(coverView);

        // Kept so the floating tiny player can show this name as its title.
        this.videoName = videoObject.getName();
    }

    public void findViews(View itemView) {
        videoCard = itemView.findViewById(R.id.T7);
        contentLayout = itemView.findViewById(R.id.hs);
        coverView = itemView.findViewById(R.id.nb);
        durationView = itemView.findViewById(R.id.Ll);
    }

    public String getVideoName() {
        return videoName;
    }

}
