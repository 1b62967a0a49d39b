package com.bratetia.player;

/**
 * Play state of a view, as PPVideoView.notifyPlayCallback hands it to its observers.
 */
public enum PlayState {
    NORMAL,
    BEFORE,
    PREPARE,
    START,
    BUFFER,
    PAUSE,
    RESET,
    ERROR,
    COMPLETE
}
