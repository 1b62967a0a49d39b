package com.syvonix.lib.applet.media.video.server;

import androidx.annotation.NonNull;

/** Makes the media engine a new MediaPlayerProxy plays on. */
public abstract class AbsFinMediaPlayerFactory<T extends AbsFinMediaPlayer> {

    public abstract @NonNull T createPlayer();
}
