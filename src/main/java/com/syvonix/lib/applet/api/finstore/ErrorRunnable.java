package com.syvonix.lib.applet.api.finstore;

/** A menu icon that could not be had: the click goes on, on the UI thread, without an icon. */
class ErrorRunnable implements Runnable {
    final UiThreadBitmapCallback this$0;

    public ErrorRunnable(UiThreadBitmapCallback uithreadbitmapcallback) {
        this.this$0 = uithreadbitmapcallback;
    }

    @Override
    public void run() {
        MoreMenuApi.dispatchMenuItem(this$0.this$0, this$0.info, this$0.param, null, this$0.callback, this$0.listener);
    }
}
