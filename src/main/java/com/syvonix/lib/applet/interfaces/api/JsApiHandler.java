package com.syvonix.lib.applet.interfaces.api;

import com.syvonix.lib.applet.interfaces.ICallback;

import hs.NonNull2;
import hs.Nullable2;

import org.json.JSONException;

public interface JsApiHandler {
    void invoke(@NonNull2 String event, @NonNull2 String params, @NonNull2 ICallback callback);

    /**
     * Synchronous path: may return null and may throw JSONException on malformed params.
     */
    @Nullable2
    String handleSync(@NonNull2 String event, @NonNull2 String params) throws JSONException;

}
