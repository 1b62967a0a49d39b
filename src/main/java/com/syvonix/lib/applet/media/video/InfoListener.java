package com.syvonix.lib.applet.media.video;

import android.os.IInterface;

/** Told a player's info codes (such as the first frame rendered). */
public interface InfoListener extends IInterface {

    void onInfo(VideoPlayer player, int what, int extra);
}
