/*
 * Shows a still image that, when tapped, opens one shared fullscreen player laid over the
 * activity's decor view. Each instance looks up that overlay by its id and inflates and adds it
 * only if none exists, so all instances in a window drive the same PPVideoView. setUp supplies the
 * VideoObject, and a click zooms the overlay out from this image, starts playback when the
 * animation ends and switches the activity to fullscreen. The overlay's close button hides it
 * through VideoPlayerHelper.
 */
package com.belvaren.zqzx.lib.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.VideoObject;
import com.belvaren.zqzx.lib.network.NetUtils;
import com.bratetia.player.video.PPVideoView;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.ui.ViewAnimator2;
import app.ui.VideoPlayerHelper;

import listener.OnActionListener;

import sk.VideoUtils;

import app.image.ImageLoader;
import app.imageloader.ImageRequest;

/**
 * 展示用户点击时播放视频
 */

public class FullscreenVideoImageView extends AppCompatImageView implements View.OnClickListener {

    /**
     * Overlay shared with the other instances in the same decor view; its tag holds whichever
     * instance last opened it.
     */
    public View fullscreenContainer;
    public PPVideoView videoView;
    public VideoObject videoObject;
    public OnActionListener clickListener;

    public FullscreenVideoImageView(Context context) {
        this(context, null);
    }

    public FullscreenVideoImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullscreenVideoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(this);
        ViewGroup decorView = VideoUtils.getDecorView(getContext());
        // Reusing an existing overlay keeps a single player per window, so the overlay is created
        // only by the first instance constructed there.
        fullscreenContainer = decorView.findViewById(R.id.pb);

        if (fullscreenContainer == null) {
            fullscreenContainer = createFullscreenView(getContext(), decorView);
            decorView.addView(fullscreenContainer);
        }

        videoView = fullscreenContainer.findViewById(R.id.J5);
    }

    public final View createFullscreenView(Context context, ViewGroup decorView) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The decor view is passed only for layout params; attachToRoot is false because init adds
        // the view itself once the lookup has failed.
        final View layout = inflater.inflate(R.layout.f8, decorView, false);
        // Setting this id lets later lookups in init find this overlay instead of creating
        // another.
        layout.setId(R.id.pb);
        final PPVideoView videoView = layout.findViewById(R.id.J5);
        final View close = layout.findViewById(R.id.I5);
        // The close button shows and hides along with the player's bottom controls, and the
        // player's own fullscreen button is hidden.
        videoView.setBottomVisibilityListener(visible -> close.setVisibility(visible ? View.VISIBLE : View.GONE));
        videoView.hideFullscreenButton();
        close.setOnClickListener(v -> {
            VideoPlayerHelper.hideFloatingVideo(context);
            CdpAutoTrackHelper.trackViewOnClick(v);
        });
        return layout;
    }

    public void setUp(VideoObject videoObject) {
        this.videoObject = videoObject;
    }

    public final void showFullscreen() {
        // The tag is set even when no VideoObject is set; in that case nothing else happens.
        fullscreenContainer.setTag(this);
        if (videoObject != null) {
            fullscreenContainer.setVisibility(VISIBLE);
            videoView.setFullscreen(true);
            videoView.setShowFourGTip(NetUtils.isMobileNetwork());
            videoView.setUp(videoObject);
            videoView.setThumbListener(imageView -> {
                ImageRequest options = ImageLoader.listOptions();
                ImageLoader.getInstance().displayImage(videoObject.getCoverPic(), imageView, options);
            });
            // Playback is held back until the zoom animation ends, and goes through getVideoView,
            // which returns the shared player.
            ViewAnimator2.zoomInFromViewWithListener(this, fullscreenContainer, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // do nothing
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    getVideoView(FullscreenVideoImageView.this).start();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // do nothing
                }
            });
            VideoUtils.enterFullScreen(getContext());
        }
    }

    public void setClickListener(OnActionListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        showFullscreen();
        if (clickListener != null) {
            clickListener.onAction();
        }
        // Tracking runs after the overlay has been shown and the listener has been notified.
        CdpAutoTrackHelper.trackViewOnClick(v);
    }

    public static PPVideoView getVideoView(FullscreenVideoImageView videoImageView) {
        return videoImageView.videoView;
    }
}
