package com.syvonix.lib.applet.media.video;

import android.os.IInterface;

/** Told when a player has prepared its source. */
public interface PreparedListener extends IInterface {

    void onPrepared(VideoPlayer player);
}
