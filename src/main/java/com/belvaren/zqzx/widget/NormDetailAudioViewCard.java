/*
 * An audio player card that mirrors the state of a single app-wide audio manager instead of
 * relying only on its own base player. It is bound to one track through setUpAudio, which builds
 * the VoiceInfo that all matching is keyed on. While attached, it listens to the manager's
 * broadcasts and ignores events for any other track, unless the event means another track took
 * over. On attach it pulls the current state from the manager and then registers; on detach it
 * unregisters. Clicks and seeks are forwarded to the manager, and the base class callbacks only
 * toggle the second loading spinner.
 */
package com.belvaren.zqzx.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvaren.zqzx.R;
import com.belvaren.zqzx.bean.ListContObject;
import com.belvaren.zqzx.bean.VoiceInfo;
import com.belvaren.zqzx.lib.audio.global.AudioGlobalManager;
import com.belvaren.zqzx.lib.audio.global.listener.IAudioSyncListener;
import com.bratetia.player.audio.PPAudioViewCard;
import com.tencent.cdp.autotrack.aop.CdpAutoTrackHelper;

import app.util2.ByteEncoder;

import sk.VideoUtils;

/**
 * （全局用）音频播放控件
 */
public class NormDetailAudioViewCard extends PPAudioViewCard implements IAudioSyncListener {
    /**
     * Null until setUpAudio is called; while null, getContId returns "" and isCurrentAudio is
     * always false.
     */
    public VoiceInfo voiceInfo;
    public View loadingView;
    /**
     * True while the user drags the seek bar, so progress broadcasts do not move the thumb out
     * from under the finger.
     */
    public boolean isSeeking;

    public NormDetailAudioViewCard(@NonNull Context context) {
        super(context);
    }

    public NormDetailAudioViewCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NormDetailAudioViewCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Activity getActivity() {
        return VideoUtils.getActivity(getContext());
    }

    @Override
    public Rect getAudioPosition() {
        Rect rect = new Rect();
        this.getGlobalVisibleRect(rect);
        return rect;
    }

    @Override
    public String getContId() {
        return voiceInfo != null ? voiceInfo.getContId() : "";
    }

    @Override
    public int getLayout() {
        return R.layout.o8;
    }

    /**
     * Both the source and the content id must match; a null on either side never matches.
     */
    public final boolean isCurrentAudio(VoiceInfo audio) {
        return voiceInfo != null
                && audio != null
                && TextUtils.equals(voiceInfo.getSrc(), audio.getSrc())
                && TextUtils.equals(voiceInfo.getContId(), audio.getContId());
    }

    @Override
    public void onAudioBufferingChange(VoiceInfo voiceInfo, boolean buffering) {
        if (isCurrentAudio(voiceInfo)) {
            loading.setVisibility(buffering ? VISIBLE : GONE);
            loadingView.setVisibility(buffering ? VISIBLE : GONE);
        }
    }

    @Override
    public void onAudioChange(@Nullable VoiceInfo voiceInfo) {
    }

    @Override
    public void onAudioPrepareChange(@Nullable VoiceInfo voiceInfo, boolean prepare) {
    }

    @Override
    public void onAudioProgressChange(VoiceInfo voiceInfo, int percent) {
        if (isCurrentAudio(voiceInfo) && !isSeeking) {
            final long duration = mDuration;
            // percent is on a 0–10000 scale. For example, 2500 with mDuration 40000 gives 10000, a
            // quarter through. Because duration is a long, the product is computed in long
            // arithmetic.
            final int progress = (int) (percent * duration / 10000);
            setProgress(progress, duration);
        }
    }

    @Override
    public void onAudioStateChange(@Nullable VoiceInfo voiceInfo, boolean playing) {
        boolean currentAudio = isCurrentAudio(voiceInfo);
        // Another track's state changed, so this card shows zero progress and a disabled seek bar.
        if (!currentAudio) {
            setProgress(0, mDuration);
            seekBar.setEnabled(false);
        }
        final boolean hasStart = AudioGlobalManager.instance().isStart(getContId());
        final boolean hasPause = AudioGlobalManager.instance().isPause(getContId());
        // Seeking is allowed only for this card's own track and only after the manager has started
        // or paused it.
        seekBar.setEnabled(currentAudio && (hasStart || hasPause));

        bt_start.setSelected(voiceInfo != null && currentAudio && playing);

        // The spinners show only when the manager reports loading and the broadcast says the track
        // is playing.
        boolean loadingViewVisibility = AudioGlobalManager.instance().isLoading(getContId());
        loading.setVisibility(loadingViewVisibility && playing ? VISIBLE : GONE);
        loadingView.setVisibility(loadingViewVisibility && playing ? VISIBLE : GONE);
    }

    @Override
    public void initView() {
        super.initView();
        // Second spinner, found after the base layout is set up; the handlers below toggle it
        // alongside the base loading view.
        loadingView = findViewById(R.id.Jf);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // State is read directly from the manager because broadcasts sent while this card was
        // detached were never received.
        boolean hasStart = AudioGlobalManager.instance().isStart(getContId());
        boolean hasPause = AudioGlobalManager.instance().isPause(getContId());
        seekBar.setEnabled(hasStart || hasPause);

        boolean isPlaying = AudioGlobalManager.instance().isPlaying(getContId());
        bt_start.setSelected(isPlaying);

        // The spinners follow the manager's loading state for this contId.
        if (AudioGlobalManager.instance().isLoading(getContId())) {
            loading.setVisibility(VISIBLE);
            loadingView.setVisibility(VISIBLE);
        } else {
            loading.setVisibility(GONE);
            loadingView.setVisibility(GONE);
        }

        // Paired with the unregister call in onDetachedFromWindow, so a recycled or removed card
        // stops receiving events.
        AudioGlobalManager.instance().registerAudioSyncListener(this);
    }

    @Override
    public void onBufferEnd() {
        super.onBufferEnd();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onBuffering() {
        super.onBuffering();
        loadingView.setVisibility(View.VISIBLE);
        bt_start.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete() {
        super.onComplete();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Playback is started through the global manager with this card's VoiceInfo rather than
        // through the base player.
        AudioGlobalManager.instance().clickAudioStart(getActivity(), voiceInfo);
        CdpAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AudioGlobalManager.instance().unregisterAudioSyncListener(this);
    }

    @Override
    public void onError() {
        super.onError();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onNormal() {
        super.onNormal();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        loadingView.setVisibility(View.VISIBLE);
        bt_start.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The spinner stays up only if the base media player manager still reports this card as
        // buffering.
        loadingView.setVisibility(mMediaPlayerManager.isCurrentBuffering(this) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        super.onStartTrackingTouch(seekBar);
        isSeeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        isSeeking = false;
        // The seek goes out only when the finger lifts, using the bar's final progress value.
        AudioGlobalManager.instance().seekTo(voiceInfo, seekBar.getProgress());
    }

    @Override
    public void reset() {
        super.reset();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void setUp(String src, String title, int position) {
        super.setUp(src, title, position);
    }

    public void setUpAudio(String src, String title, String pic, ListContObject c, int position) {
        super.setUp(src, title, position);
        // The VoiceInfo tag is the encoded source, so cards set up with the same source get the
        // same tag.
        String tag = ByteEncoder.encode(src);
        voiceInfo = new VoiceInfo(pic, title, tag, src, c);
    }
}
