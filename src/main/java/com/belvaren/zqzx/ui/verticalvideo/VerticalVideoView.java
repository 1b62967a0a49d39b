/*
 * Adapts PPVideoView to a vertical feed with its own layout and loading spinner, hidden bottom
 * controls and no 4G tip. Taps on the video container are split into two kinds. A single tap
 * toggles playback through clickStart after a 300 ms wait, and a double tap only notifies the
 * listener. An optional PlaybackListener, set through setVerticalVideoViewListener and
 * null-checked on each use, receives progress, start, play-state and double-tap events.
 */
package com.belvaren.zqzx.ui.verticalvideo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.belvaren.zqzx.R;
import com.bratetia.player.video.PPVideoView;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

public class VerticalVideoView extends PPVideoView {
  /**
   * Time of the previous container tap, in epoch milliseconds. Starting at 0 makes the first tap
   * count as a single tap.
   */
  public long lastTapTime = 0;
  public static final long DOUBLE_TAP_INTERVAL = 300; // 300ms 双击间隔
  /**
   * Delayed single-tap action, kept so that a second tap can cancel it.
   */
  public Runnable pendingSingleTap;

  public VerticalVideoView(@NonNull Context context) {
    this(context, null);
  }

  public VerticalVideoView(
      @NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VerticalVideoView(
      @NonNull Context context,
      @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void updateProgress(long progress, long duration) {
    super.updateProgress(progress, duration);
    // Forwarded only after the base class has updated its own progress.
    if (listener != null) {
      listener.onProgress(progress, duration);
    }
  }

  @Override
  public boolean enableShow4GTip() {
    return false;
  }

  @Override
  public int getLayout() {
    return R.layout.layout_vertical_video;
  }

  @Override
  public void initView() {
    super.initView();
    // Makes the loading spinner wrap its content and swaps in the vertical-feed loading drawable.
    ViewGroup.LayoutParams layoutParams = loadingView.getLayoutParams();
    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    loadingView.setLayoutParams(layoutParams);
    Drawable drawable =
        ResourcesCompat.getDrawable(getResources(), R.drawable.vertical_video_loading, null);
    loadingView.setIndeterminateDrawable(drawable);
    ViewGroup maskLayout = findViewById(R.id.video_container);
    // The layout may lack this container, so it is only recolored when present. Its taps reach
    // onClick, which tells a single tap (play/pause) from a double tap.
    if (maskLayout != null) {
      maskLayout.setBackgroundColor(Color.TRANSPARENT);
      maskLayout.setOnClickListener(this);
    }

    startButton.setImageResource(R.drawable.vertical_video_play);
  }

  public void startPlayback() {
    super.clickStart();
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.video_container) {
      long now = System.currentTimeMillis();
      // Example: taps at 1000 and 1200 ms differ by 200, which is under 300, so the single tap
      // queued at 1000 is removed and only the double tap fires. A lone tap runs handleSingleTap
      // 300 ms later. lastTapTime is updated on both paths, so a third quick tap also counts as a
      // double tap.
      if (now - lastTapTime < DOUBLE_TAP_INTERVAL) {
        if (pendingSingleTap != null) {
          removeCallbacks(pendingSingleTap);
        }
        handleDoubleTap();
      } else {
        pendingSingleTap = () -> handleSingleTap();
        postDelayed(pendingSingleTap, DOUBLE_TAP_INTERVAL);
      }
      lastTapTime = now;
      CdpAutoTrackHelper.trackViewOnClick(v);
    } else {
      super.onClick(v);
      CdpAutoTrackHelper.trackViewOnClick(v);
    }
  }

  public final void handleDoubleTap() {
    if (listener != null) {
      listener.onDoubleTap();
    }
  }

  /**
   * The start button's visibility and the listener's flag both follow isPause() as read after
   * clickStart. The button is shown while paused and hidden while playing.
   */
  public final void handleSingleTap() {
    clickStart();
    if (isPause()) {
      startButton.setVisibility(VISIBLE);
    } else {
      startButton.setVisibility(GONE);
    }
    if (listener != null) {
      listener.onPlayStateChanged(isPause());
    }
  }

  @Override
  public void onComplete() {
    super.onComplete();
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    super.onProgressChanged(seekBar, progress, fromUser);
  }

  @Override
  public void onStart() {
    super.onStart();
    if (listener != null) {
      listener.onStart();
    }
  }

  public void cancelProgress() {
    cancelProgressTask();
  }

  public void seekProgress(int progress) {
    // Progress updates are restarted before the player manager is asked to seek this view.
    startProgressTask();
    mMediaPlayerManager.seekTo(this, progress);
  }

  @Override
  public void reset() {
    super.reset();
  }

  @Override
  public void setBottomVisibility(boolean show) {
    // Whatever show is, the bottom bar, mask and start button end up invisible after the base
    // class has set them.
    super.setBottomVisibility(show);
    bottomControls.setVisibility(View.INVISIBLE);
    maskView.setVisibility(View.INVISIBLE);
    startButton.setVisibility(View.INVISIBLE);
  }

  public interface PlaybackListener {
    void onPlayStateChanged(boolean isPaused);

    void onProgress(long progress, long duration);

    void onDoubleTap();

    void onStart();
  }

  public PlaybackListener listener;

  public void setVerticalVideoViewListener(PlaybackListener playbackListener) {
    this.listener = playbackListener;
  }
}
