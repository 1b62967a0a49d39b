package com.syvonix.lib.applet.media.video;

import android.os.IInterface;

/** Told the play position of a player, in milliseconds. */
public interface PositionChangeListener extends IInterface {

    void onPositionChanged(VideoPlayer player, int position, int duration);
}
