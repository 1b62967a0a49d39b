/*
 * Moves the prepared notification off the calling thread: onPrepared only posts a task to
 * MainHandler's handler, and that task later calls the subclass's onPreparedAtMainThread.
 */
package com.syvonix.lib.applet.media.video.server;

import com.syvonix.lib.applet.media.video.PrepareCallback;
import com.syvonix.lib.applet.utils.MainHandler;

public abstract class OnPreparedImpl extends PrepareCallback.OnPreparedListener {

    @Override
    public void onPrepared() {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public final void run() {
                onPreparedAtMainThread();
            }
        });
    }

    public abstract void onPreparedAtMainThread();

}
