package com.syvonix.lib.applet.media.video;

import android.os.IInterface;

/** Told a player's error codes. */
public interface ErrorListener extends IInterface {

    void onError(VideoPlayer player, int what, int extra);
}
