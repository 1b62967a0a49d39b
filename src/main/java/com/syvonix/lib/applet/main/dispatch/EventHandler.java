package com.syvonix.lib.applet.main.dispatch;

import hs.k_2;

public interface EventHandler {
    public static enum EventResult {
        HANDLE_NEXT_EVENT,
        WAIT_FOR_SIGNAL
    }

    /**
     * Every implementation returns one of the two EventResult values.
     */
    @k_2 EventResult handleEvent(@k_2 FinAppletApiEvent event);
}
