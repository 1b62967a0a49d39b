/*
 * Receives an event type, a success flag and an optional extra map; the nested helper fills in a
 * default for the map.
 */
package com.syvonix.lib.applet.main.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public interface AppEventListener {
    final class EventListenerDefaults {
        /**
         * Mask bit 4 marks extra as omitted, so it becomes null. A non-null receiver throws
         * UnsupportedOperationException before any call.
         */
        public static void onEvent(AppEventListener listener, @NonNull String eventType, boolean success, @Nullable Map<String, ?> extra, int mask, Object receiver) {
            if (receiver != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onEvent");
            }
            if ((mask & 4) != 0) {
                extra = null;
            }
            listener.onEvent(eventType, success, extra);
        }
    }

    void onEvent(@NonNull String eventType, boolean success, @Nullable Map<String, ?> extra);
}
