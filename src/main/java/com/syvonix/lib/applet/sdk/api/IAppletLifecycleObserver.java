/*
 * Callbacks keyed by applet id, one for each lifecycle stage from init completion and open (or
 * open failure with an error text) to close and destroy.
 */
package com.syvonix.lib.applet.sdk.api;

import androidx.annotation.NonNull;

/**
 * 小程序生命周期观察者
 */
public interface IAppletLifecycleObserver {

    void onInitCompletion(@NonNull String appId);
    void onOpen(@NonNull String appId);
    void onOpenFailure(@NonNull String appId, @NonNull String errInfo);
    void onActive(@NonNull String appId);
    void onInActive(@NonNull String appId);
    void onClose(@NonNull String appId);
    void onDestroy(@NonNull String appId);
}
