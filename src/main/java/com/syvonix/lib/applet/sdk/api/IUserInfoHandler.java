/*
 * Requests user info, with the outcome passed to the given applet callback.
 */
package com.syvonix.lib.applet.sdk.api;

import androidx.annotation.NonNull;

public interface IUserInfoHandler {
    void getUserInfo(@NonNull IAppletHandler.IAppletCallback callback);
}
