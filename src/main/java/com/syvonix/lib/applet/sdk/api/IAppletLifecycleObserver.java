package com.syvonix.lib.applet.sdk.api;

import hs.k_2;

/**
 * 小程序生命周期观察者
 */
public interface IAppletLifecycleObserver {

    void onInitCompletion(@k_2 String appId);
    void onOpen(@k_2 String appId);
    void onOpenFailure(@k_2 String appId, @k_2 String errInfo);
    void onActive(@k_2 String appId);
    void onInActive(@k_2 String appId);
    void onClose(@k_2 String appId);
    void onDestroy(@k_2 String appId);
}
