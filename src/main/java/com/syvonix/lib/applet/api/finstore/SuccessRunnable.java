/*
 * Runnable that UiThreadBitmapCallback posts to the UI thread when the icon loads. When run, it
 * passes the loaded bitmap and the callback's stored request state to MoreMenuApi.dispatchMenuItem
 * to deliver the menu click.
 */
package com.syvonix.lib.applet.api.finstore;

import android.graphics.Bitmap;

class SuccessRunnable implements Runnable {
    final UiThreadBitmapCallback bitmapCallback;
    final Bitmap bitmap;

    public SuccessRunnable(UiThreadBitmapCallback bitmapCallback, Bitmap bitmap) {
        this.bitmapCallback = bitmapCallback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        MoreMenuApi.dispatchMenuItem(bitmapCallback.menuApi, bitmapCallback.info, bitmapCallback.param, bitmap, bitmapCallback.callback, bitmapCallback.listener);
    }
}
