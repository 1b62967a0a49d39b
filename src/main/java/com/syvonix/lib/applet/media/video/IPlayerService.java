package com.syvonix.lib.applet.media.video;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** The player service's binder: one player per applet, page and player id. */
public interface IPlayerService extends IInterface {

    String DESCRIPTOR = "com.syvonix.lib.applet.media.video.IPlayerService";

    VideoPlayer getPlayer(String appId, int pageId, String playerId);

    /** The service side; clients in this process get it back from asInterface. */
    abstract class PlayerServiceStub extends Binder implements IPlayerService {

        public PlayerServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPlayerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPlayerService) {
                return (IPlayerService) local;
            }
            throw new IllegalStateException("the player service runs in this process only");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
