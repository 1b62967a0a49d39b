/*
 * Adapts the base PPVideoView player for inline playback. It returns false from enableShow4GTip,
 * keeps the bottom controls, mask and start button hidden whenever the base class toggles them,
 * and gives the loading spinner its own size and drawable. A tap on the view with id R.id.kh
 * toggles playback. Callers can pause and restart progress updates through stopProgressUpdates and
 * resumeProgressAt.
 */
package com.belvaren.zqzx.ui.main.fragment.home.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.throttle.Throttle;

import com.belvaren.zqzx.R;
import com.bratetia.player.video.PPVideoView;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

public class HomeVideoView extends PPVideoView {

    public HomeVideoView(@NonNull Context context) {
        this(context, null);
    }

    public HomeVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean enableShow4GTip() {
        return false;
    }

    @Override
    public void updateProgress(long position, long duration) {
        super.updateProgress(position, duration);
    }

    /**
     * The visibility argument only reaches the base class. The three views are set to INVISIBLE
     * after the super call, so they stay hidden whatever was passed; INVISIBLE still keeps their
     * layout space.
     */
    @Override
    public void setBottomVisibility(boolean visibility) {
        super.setBottomVisibility(visibility);
        bottomControls.setVisibility(INVISIBLE);
        maskView.setVisibility(INVISIBLE);
        startButton.setVisibility(INVISIBLE);
    }

    @Override
    public void reset() {
        super.reset();
    }


    public void performClickStart() {
        super.clickStart();
    }

    public void stopProgressUpdates() {
        cancelProgressTask();
    }

    /**
     * Restarts the periodic progress task before asking the shared media player manager to seek
     * this view to timer.
     */
    public void resumeProgressAt(int timer) {
        startProgressTask();
        mMediaPlayerManager.seekTo(this, timer);
    }

    @Override
    public void initView() {
        super.initView();
        // The existing LayoutParams object is changed in place and then set again, so the spinner
        // sizes to its drawable.
        ViewGroup.LayoutParams layoutParams = loadingView.getLayoutParams();
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        loadingView.setLayoutParams(layoutParams);
        loadingView.setIndeterminateDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.uj, null));
        ViewGroup baseLayout = findViewById(R.id.kh);
        // Guarded because findViewById returns null when the inflated layout has no view with this
        // id.
        if (baseLayout != null) {
            baseLayout.setBackgroundColor(0);
        }
        startButton.setImageResource(R.drawable.ia);

    }

    @Override
    public void onClick(View v) {
        // A click the throttle rejects is still reported to the click tracker but does nothing
        // else.
        if (Throttle.isThrottled(v)) {
            CdpAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id != R.id.kh) {
            super.onClick(v);
        } else {
            clickStart();
            // Checked after clickStart, so the button matches the new state: shown while paused,
            // GONE while playing.
            if (isPause()) {
                startButton.setVisibility(VISIBLE);
            } else {
                startButton.setVisibility(GONE);
            }
        }
        CdpAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
    }
}
