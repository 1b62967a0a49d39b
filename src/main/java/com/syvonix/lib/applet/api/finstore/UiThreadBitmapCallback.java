/*
 * Carries the state of one menu-item click (the API instance, app info, params, result callback
 * and optional cached listener) from loadMenuIcon to the UI thread. Success posts a
 * SuccessRunnable holding the bitmap, error posts an ErrorRunnable holding this object, and
 * progress reports are ignored. The package-private fields are read by those runnables when they
 * run.
 */
package com.syvonix.lib.applet.api.finstore;

import android.graphics.Bitmap;

import com.syvonix.lib.applet.client.FinAppInfo;
import com.syvonix.lib.applet.interfaces.FinCallback;
import com.syvonix.lib.applet.interfaces.ICallback;

import kotlin.jvm.functions.Function5;

import kotlin.Unit;

import org.json.JSONObject;

class UiThreadBitmapCallback implements FinCallback<Bitmap> {
    final MoreMenuApi menuApi;
    final FinAppInfo info;
    final JSONObject param;
    final ICallback callback;
    final Function5<String, String, String, String, Bitmap, Unit> listener;

    public UiThreadBitmapCallback(MoreMenuApi menuApi, FinAppInfo info, JSONObject param, ICallback callback, Function5<String, String, String, String, Bitmap, Unit> listener) {
        this.menuApi = menuApi;
        this.info = info;
        this.param = param;
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public void onProgress(int code, String message) {

    }

    @Override
    public void onError(int code, String message) {
        // The error code and message are not passed on, and only this object is handed to the
        // runnable.
        MoreMenuApi.getActivity(menuApi).runOnUiThread(new ErrorRunnable(this));
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        // Posting to the UI thread means the click is dispatched there even when the bitmap was
        // loaded on another thread.
        MoreMenuApi.getActivity(menuApi).runOnUiThread(new SuccessRunnable(this, bitmap));
    }
}
