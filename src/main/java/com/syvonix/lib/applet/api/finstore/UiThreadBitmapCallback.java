/*
 * Receives the result of MoreMenuApi's icon load and moves it to the UI thread. It holds the
 * request state (applet info, parameters, callback and optional listener) that the posted
 * runnables need. On success it posts a SuccessRunnable that continues dispatching the click; on
 * error it posts an ErrorRunnable built from this object.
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
    final MoreMenuApi this$0;
    final FinAppInfo info;
    final JSONObject param;
    final ICallback callback;
    final Function5<String, String, String, String, Bitmap, Unit> listener;

    public UiThreadBitmapCallback(MoreMenuApi moremenuapi, FinAppInfo finappinfo, JSONObject jsonobject, ICallback icallback, Function5<String, String, String, String, Bitmap, Unit> function6) {
        this.this$0 = moremenuapi;
        info = finappinfo;
        param = jsonobject;
        callback = icallback;
        listener = function6;
    }

    /**
     * Progress reports are ignored.
     */
    @Override
    public void onProgress(int i, String s) {

    }

    @Override
    public void onError(int i, String s) {
        // The error code and message are not passed on; only this object goes to the runnable.
        MoreMenuApi.getActivity(this$0).runOnUiThread(new ErrorRunnable(this));
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        MoreMenuApi.getActivity(this$0).runOnUiThread(new SuccessRunnable(this, bitmap));
    }
}
