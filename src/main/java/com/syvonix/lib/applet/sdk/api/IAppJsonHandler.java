/*
 * Receives an applet's info together with its app JSON string, both non-null.
 */
package com.syvonix.lib.applet.sdk.api;

import com.syvonix.lib.applet.client.FinAppInfo;

import androidx.annotation.NonNull;

public interface IAppJsonHandler {

    void onAppJsonInit(@NonNull FinAppInfo info, @NonNull String json);
}
