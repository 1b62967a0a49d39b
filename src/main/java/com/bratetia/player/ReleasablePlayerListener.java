/*
 * Player listener extended with release and seek-start events, which MediaPlayerManager emits.
 */
package com.bratetia.player;

import listener.PlayerListener;

public interface ReleasablePlayerListener extends PlayerListener {

  void onRelease();

  void onSeekStart();

}
