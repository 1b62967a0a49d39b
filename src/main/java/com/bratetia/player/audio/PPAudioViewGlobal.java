/*
 * Audio view used without a video container, adding a two-argument setUp and loading and playing
 * checks for callers. Setting up a different URL resets the previous playback first.
 */
package com.bratetia.player.audio;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PPAudioViewGlobal extends PPAudioView{

    public PPAudioViewGlobal(@NonNull Context context) {
        this(context,null);
    }

    public PPAudioViewGlobal(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PPAudioViewGlobal(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public ViewGroup getVideoContainer() {
        return null;
    }

    public void setUp(String url, String title){
        setUp(url,title,0);
    }

    /**
     * Resets only when a URL was already set and differs from the new one; the first setUp and a
     * repeat of the same URL keep current playback.
     */
    @Override
    public void setUp(String url, String title, int duration){
        if(mUrl != null && !TextUtils.equals(url,mUrl)) {
            reset();
        }
        super.setUp(url, title, duration);

    }
    /**
     * Loading covers both preparing and buffering.
     */
    public boolean isLoading() {
        return mMediaPlayerManager.isCurrentPrepared(this) || mMediaPlayerManager.isCurrentBuffering(this);
    }

    /**
     * Counts preparing as playing, so this is already true while the player is still preparing.
     */
    public boolean isPlaying() {
        return mMediaPlayerManager.isCurrentStarted(this) || mMediaPlayerManager.isCurrentPrepared(this);
    }

    @Override
    public boolean isPause(){
        return mMediaPlayerManager.isCurrentPaused(this);
    }



}
