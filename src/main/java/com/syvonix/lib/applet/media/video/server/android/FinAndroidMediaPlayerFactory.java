/*
 * Builds a new FinAndroidMediaPlayer on each createPlayer call, for code that works with the
 * generic AbsFinMediaPlayerFactory type.
 */
package com.syvonix.lib.applet.media.video.server.android;

import com.syvonix.lib.applet.media.video.server.AbsFinMediaPlayerFactory;

import androidx.annotation.NonNull;

public final class FinAndroidMediaPlayerFactory extends AbsFinMediaPlayerFactory<FinAndroidMediaPlayer> {

    @Override
    public @NonNull FinAndroidMediaPlayer createPlayer() {
        return new FinAndroidMediaPlayer();
    }
}
