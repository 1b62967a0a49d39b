package com.syvonix.lib.applet.model;

import java.util.Map;

/** Parameters of invokeNativeViewTask: which view, which task, and the task's data. */
public class InvokeNativeViewTaskParams {
    private String nativeViewId = "";
    private String eventName = "";
    private Map<String, Object> data;

    public String getNativeViewId() {
        return nativeViewId;
    }

    public String getEventName() {
        return eventName;
    }

    public Map<String, Object> getData() {
        return data;
    }
}
