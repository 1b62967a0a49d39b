/*
 * Declares the host of an applet web view: a container view group, refresh, a snapshot, release
 * and a readiness check, on top of the service bridge contract. The nested defaults class forwards
 * both evaluate calls unchanged to the service bridge defaults, passing the host itself as the
 * bridge.
 */
package com.syvonix.lib.applet.main.container;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import com.syvonix.lib.applet.service.ServiceBridge;

public interface WebViewHost extends ServiceBridge {
    @NonNull ViewGroup getContainer();
    void refresh();
    /**
     * The bitmap reaches the caller through the callback, not a return value.
     */
    void takeSnapshot(boolean flag, @NonNull Function1<? super Bitmap, Unit> callback);
    void release();
    boolean isReady();

    final class WebViewHostDefaults {
        public static void evaluate(WebViewHost webViewHost, @androidx.annotation.Nullable String jsonutil, @androidx.annotation.Nullable String cloud_assets, @androidx.annotation.Nullable Integer preType, @androidx.annotation.Nullable ValueCallback<String> event_id) {
            ServiceBridge.ServiceBridgeDefaults.evaluate(webViewHost, jsonutil, cloud_assets, preType, event_id);
        }

        public static void evaluateAsync(WebViewHost webViewHost, @androidx.annotation.Nullable String jsonutil, @androidx.annotation.Nullable String cloud_assets, @androidx.annotation.Nullable Integer preType, @androidx.annotation.Nullable ValueCallback<String> event_id) {
            ServiceBridge.ServiceBridgeDefaults.evaluateAsync(webViewHost, jsonutil, cloud_assets, preType, event_id);
        }
    }
}
