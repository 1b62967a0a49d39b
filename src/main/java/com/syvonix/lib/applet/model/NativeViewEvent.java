package com.syvonix.lib.applet.model;

import java.util.Map;

/** An event of a native view, sent to the page as JSON. */
public class NativeViewEvent {
    private final String eventName;
    private final String nativeViewId;
    private final Map<String, ?> detail;

    public NativeViewEvent(String eventName, String nativeViewId, Map<String, ?> detail) {
        this.eventName = eventName;
        this.nativeViewId = nativeViewId;
        this.detail = detail;
    }
}
