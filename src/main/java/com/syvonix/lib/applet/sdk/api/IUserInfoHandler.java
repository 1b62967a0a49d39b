package com.syvonix.lib.applet.sdk.api;

import hs.k_2;

public interface IUserInfoHandler {
    void getUserInfo(@k_2 IAppletHandler.IAppletCallback callback);
}
