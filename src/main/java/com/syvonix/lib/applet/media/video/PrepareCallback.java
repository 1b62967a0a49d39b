package com.syvonix.lib.applet.media.video;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** Called once when a player's asynchronous prepare has finished. */
public interface PrepareCallback extends IInterface {

    void onPrepared();

    /** A callback living in this process. */
    abstract class OnPreparedListener extends Binder implements PrepareCallback {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
