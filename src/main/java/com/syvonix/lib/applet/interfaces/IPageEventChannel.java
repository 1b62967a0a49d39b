package com.syvonix.lib.applet.interfaces;

import hs.NonNull2;
import hs.Nullable2;

public interface IPageEventChannel {

    /**
     * The event name must be non-null, but data may be null.
     */
    void  send(@NonNull2 String event, @Nullable2 String data);
}
