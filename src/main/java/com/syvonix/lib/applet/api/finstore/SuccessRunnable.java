/*
 * Posted to the UI thread by UiThreadBitmapCallback.onSuccess; it hands the captured request
 * fields and the loaded icon to MoreMenuApi.dispatchMenuItem.
 */
package com.syvonix.lib.applet.api.finstore;

import android.graphics.Bitmap;

class SuccessRunnable implements Runnable {
    final UiThreadBitmapCallback this$0;
    final Bitmap bitmap;

    public SuccessRunnable(UiThreadBitmapCallback uithreadbitmapcallback, Bitmap bitmap) {
        this.this$0 = uithreadbitmapcallback;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        MoreMenuApi.dispatchMenuItem(this$0.this$0, this$0.info, this$0.param, bitmap, this$0.callback, this$0.listener);
    }
}
