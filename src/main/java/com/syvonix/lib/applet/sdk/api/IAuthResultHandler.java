package com.syvonix.lib.applet.sdk.api;

import android.content.Context;

import com.syvonix.lib.applet.client.FinAppInfo;
import com.syvonix.lib.applet.modules.auth.constant.AuthEnum;

import hs.k_2;

public interface IAuthResultHandler {
    void onAuthResult(@k_2 Context context, @k_2 FinAppInfo info, @k_2 AuthEnum auth, boolean allow);
}
