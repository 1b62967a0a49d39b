/*
 * Implements the three VideoPlayer.Listener callbacks with empty bodies, so status, end and flag
 * events are all ignored.
 */
package com.syvonix.lib.applet.listeners;

public class NoOpListener  implements VideoPlayer.Listener {

    @Override
    public void onStatus(int status) {

    }

    @Override
    public void onEnd() {

    }

    @Override
    public void onFlag(boolean reset) {

    }
}
