package com.syvonix.lib.applet.model;

/** The live-pusher attributes the runtime itself reads; the rest go to the pusher as they are. */
public class LivePusherParams {
    private boolean hide;
    private boolean autopush;
    private Object pictureInPictureMode;

    public boolean getHide() {
        return hide;
    }

    public boolean getAutopush() {
        return autopush;
    }

    public boolean isPushMode() {
        return PictureInPictureParams.hasMode(pictureInPictureMode, "push");
    }

    public boolean isPopMode() {
        return PictureInPictureParams.hasMode(pictureInPictureMode, "pop");
    }
}
