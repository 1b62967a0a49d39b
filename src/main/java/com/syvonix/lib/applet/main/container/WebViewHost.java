/*
 * Declares a host that supplies a view container and adds refresh, snapshot, release and readiness
 * calls to ServiceBridge. Its nested helper forwards evaluate and evaluateAsync unchanged to
 * ServiceBridge's static defaults, passing the host itself as the bridge.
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
     * The snapshot result is typed as a Bitmap handed to a Kotlin Function1 that returns Unit, so
     * callers pass a lambda rather than reading a return value.
     */
    void takeSnapshot(boolean flag, @NonNull Function1<? super Bitmap, Unit> callback);
    void release();
    boolean isReady();

    final class WebViewHostDefaults {
        /**
         * The event, data, viewId and callback may each be null and are forwarded without checks.
         */
        public static void evaluate(WebViewHost webViewHost, @androidx.annotation.Nullable String event, @androidx.annotation.Nullable String data, @androidx.annotation.Nullable Integer viewId, @androidx.annotation.Nullable ValueCallback<String> callback) {
            ServiceBridge.ServiceBridgeDefaults.evaluate(webViewHost, event, data, viewId, callback);
        }

        public static void evaluateAsync(WebViewHost webViewHost, @androidx.annotation.Nullable String event, @androidx.annotation.Nullable String data, @androidx.annotation.Nullable Integer viewId, @androidx.annotation.Nullable ValueCallback<String> callback) {
            ServiceBridge.ServiceBridgeDefaults.evaluateAsync(webViewHost, event, data, viewId, callback);
        }
    }
}
