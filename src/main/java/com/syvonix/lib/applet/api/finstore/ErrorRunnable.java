package com.syvonix.lib.applet.api.finstore;

/** A menu icon that could not be had: the click goes on, on the UI thread, without an icon. */
class ErrorRunnable implements Runnable {
    final UiThreadBitmapCallback bitmapCallback;

    public ErrorRunnable(UiThreadBitmapCallback bitmapCallback) {
        this.bitmapCallback = bitmapCallback;
    }

    @Override
    public void run() {
        MoreMenuApi.dispatchMenuItem(bitmapCallback.menuApi, bitmapCallback.info, bitmapCallback.param, null, bitmapCallback.callback, bitmapCallback.listener);
    }
}
