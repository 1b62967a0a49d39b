package com.syvonix.lib.applet.media.video;

import android.os.IInterface;

/** Told how much of the source a player has buffered. */
public interface BufferingUpdateListener extends IInterface {

    void onBufferingUpdate(VideoPlayer player, int percent);
}
