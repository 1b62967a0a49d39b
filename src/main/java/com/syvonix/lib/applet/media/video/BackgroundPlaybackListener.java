package com.syvonix.lib.applet.media.video;

import android.os.IInterface;

/** Told when a player enters or leaves background playback. */
public interface BackgroundPlaybackListener extends IInterface {

    void onBackgroundPlaybackChanged(VideoPlayer player, boolean inBackground);
}
