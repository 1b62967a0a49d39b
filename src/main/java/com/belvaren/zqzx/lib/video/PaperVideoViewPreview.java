/*
 * Plays a media-picker VideoItem inline as a preview, built on PPVideoView with toasts, the 4G tip
 * and progress restore switched off and network loss ignored. setUp(VideoItem) must run before
 * start(): it gives the player the item's URI and path, keeps the item, and loads its thumbnail.
 * start() looks up a missing rotation through MediaDataSource inside an Rx chain. It begins
 * playback only if the view is still attached, and applies the paused flag from setPauseState
 * shortly after starting.
 */
package com.belvaren.zqzx.lib.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import crash.RxUtils;

import app.image.ImageLoader;
import app.imageloader.ImageRequest;

import com.belvaren.zqzx.lib.mediapicker.bean.VideoItem;
import com.belvaren.zqzx.lib.mediapicker.data.MediaDataSource;
import com.bratetia.player.source.PPVideoObject;
import com.bratetia.player.video.PPVideoView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class PaperVideoViewPreview extends PPVideoView {

    /**
     * Item bound by setUp(VideoItem); while it is null, start() does nothing.
     */
    public VideoItem videoItem;
    /**
     * When true, start() pauses playback 100 ms after starting it, so the player is started and
     * then left paused.
     */
    public boolean paused;

    public PaperVideoViewPreview(@NonNull Context context) {
        this(context, null);
    }

    public PaperVideoViewPreview(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaperVideoViewPreview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFullscreenDisabled() {
        // For a rotated item, fullscreen is refused when its stored height exceeds its width: 1080
        // wide by 1920 high gives true, 1920 wide by 1080 high gives false. Unrotated items defer
        // to PPVideoView.
        if (videoItem.isRotated()) {
            return videoItem.height > videoItem.width;
        }
        return super.isFullscreenDisabled();
    }

    @Override
    public boolean shouldRestoreProgress() {
        return false;
    }

    @Override
    public boolean isToastEnabled() {
        return false;
    }

    @Override
    public boolean enableShow4GTip() {
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        // The video container and the thumbnail are both stretched to fill this view, and
        // FIT_CENTER then scales the thumbnail to fit inside it without cropping, keeping its
        // aspect ratio.
        ViewGroup.LayoutParams layoutParams = videoContainer.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams = thumbView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        thumbView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public boolean useUri() {
        return true;
    }

    public boolean isCurrentItem(VideoItem videoItem) {
        // Returns false for null; otherwise it relies on VideoItem.equals, so a different but
        // equal instance also counts as current.
        return videoItem != null && videoItem.equals(this.videoItem);
    }

    @Override
    @Deprecated
    public void setUp(String url) {
        super.setUp(url);
    }

    @Override
    @Deprecated
    public void setUp(PPVideoObject videoObject) {
        super.setUp(videoObject);
    }

    @Override
    public void onNetDisconnect() {
        // do nothing
    }

    public void setPauseState(boolean pauseState) {
        this.paused = pauseState;
    }

    public void setUp(VideoItem videoItem) {
        super.setUpWithUriAndUrl(videoItem.getUri(), videoItem.getPath());
        this.videoItem = videoItem;
        // The item is stored only after the player has been given its URI and path, and its
        // thumbnail is drawn into the player's thumb view.
        ImageLoader.getInstance().displayImage(videoItem.getThumb(), getThumb(),
                new ImageRequest().setForceShow(true));
    }

    @Override
    public void start() {
        // Nothing is set up to play until setUp(VideoItem) has run.
        if (videoItem == null) {
            return;
        }
        Observable.just(videoItem)
                .doOnNext(new Consumer<VideoItem>() {
                    @Override
                    public void accept(VideoItem videoItem) throws Exception {
                        // A rotation of -1 means it is not known yet; it is read once from the
                        // media source and stored on the item, so later calls skip the lookup.
                        if (videoItem.getRotation() == -1) {
                            videoItem.setRotation(MediaDataSource.getVideoRotation(getContext(), videoItem));
                        }
                    }
                })
                .compose(RxUtils.ioToMainThreadScheduler())
                .compose(RxUtils.errorToEmpty())
                .subscribe(new Consumer<VideoItem>() {
                    @Override
                    public void accept(VideoItem videoItem) throws Exception {
                        // The lookup finishes asynchronously, so the view may have been detached
                        // in the meantime; playback starts only while it is still attached.
                        if (ViewCompat.isAttachedToWindow(PaperVideoViewPreview.this)) {
                            startAtPosition(videoItem.rotation);
                            if (paused) {
                                // A paused preview is started first and then paused by a 100 ms
                                // post on this view's queue, not within the same call.
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        pauseSelf();
                                    }
                                }, 100);
                            }
                        }

                    }
                });
    }
}
