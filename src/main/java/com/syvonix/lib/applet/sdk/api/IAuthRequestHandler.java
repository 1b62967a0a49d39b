/*
 * Asks for a decision on an authorization request for an applet; the answer comes back through the
 * nested callback's allow flag.
 */
package com.syvonix.lib.applet.sdk.api;

import android.content.Context;

import com.syvonix.lib.applet.client.FinAppInfo;
import com.syvonix.lib.applet.modules.auth.constant.AuthEnum;

import androidx.annotation.NonNull;

public interface IAuthRequestHandler {

    void onAuthRequest(@NonNull Context context, @NonNull FinAppInfo info, @NonNull AuthEnum auth, @NonNull IAuthRequestCallback callback);

    interface IAuthRequestCallback {
        void allowAuthRequest(boolean allow);
    }
}
