/*
 * Handles one applet API event and tells the dispatcher to move on or wait for a signal.
 */
package com.syvonix.lib.applet.main.dispatch;

import androidx.annotation.NonNull;

public interface EventHandler {
    public static enum EventResult {
        HANDLE_NEXT_EVENT,
        WAIT_FOR_SIGNAL
    }

    @NonNull EventResult handleEvent(@NonNull FinAppletApiEvent event);
}
