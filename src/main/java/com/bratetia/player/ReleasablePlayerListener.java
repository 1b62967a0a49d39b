package com.bratetia.player;

import callback.PlayerCallback;

/**
 * Adds the release and seek-start events that the manager sends through the hub.
 */
public interface ReleasablePlayerListener extends PlayerCallback {

  void onRelease();

  void onSeekStart();

}
