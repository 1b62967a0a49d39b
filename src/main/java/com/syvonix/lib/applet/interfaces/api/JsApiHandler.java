/*
 * Handles a named JavaScript API call with string params in one of two ways: asynchronously,
 * reporting through an ICallback, or synchronously, returning a result string that may be null.
 */
package com.syvonix.lib.applet.interfaces.api;

import com.syvonix.lib.applet.interfaces.ICallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;

public interface JsApiHandler {
    void invokeAsync(@NonNull String event, @NonNull String params, @NonNull ICallback callback);

    @Nullable
    String invokeSync(@NonNull String event, @NonNull String params) throws JSONException;

}
