package com.syvonix.lib.applet.media.video;

import android.os.IInterface;

/** Told each state change of a player (the state codes of MediaPlayerProxy). */
public interface StateChangeListener extends IInterface {

    void onStateChanged(VideoPlayer player, int state);
}
