/*
 * Contract for the service layer: run JavaScript with an optional result callback, or deliver an
 * event and its params, optionally with a view id and a result callback. @Keep keeps shrinking
 * from removing or renaming it.
 */
package com.syvonix.lib.applet.service;

import android.webkit.ValueCallback;

import androidx.annotation.Keep;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

@Keep()
public interface IAppService {

    void evaluateJavascript(@NonNull String javascript, @Nullable ValueCallback<String> resultCallback);

    void subscribeHandler(@Nullable String event, @Nullable String params);

    void subscribeHandler(@Nullable String event, @Nullable String params, @Nullable Integer viewId);

    void subscribeHandler(@Nullable String event, @Nullable String params, @Nullable Integer ids, @Nullable final ValueCallback<String> callback);
}
