package com.syvonix.lib.applet.sdk.api;

import com.syvonix.lib.applet.client.FinAppInfo;

import hs.k_2;

public interface IAppJsonHandler {

    void onAppJsonInit(@k_2 FinAppInfo info, @k_2 String json);
}
