package com.syvonix.lib.applet.media.video;

import android.os.IInterface;

/** Told when a player's seek has finished. */
public interface SeekCompleteListener extends IInterface {

    void onSeekComplete(VideoPlayer player);
}
