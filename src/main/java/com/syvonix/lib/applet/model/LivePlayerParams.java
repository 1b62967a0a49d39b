/*
 * Gson fills these attributes; the two auto-pause flags start true, so they stay on unless the
 * page sends false.
 */
package com.syvonix.lib.applet.model;

/** The live-player attributes the runtime itself reads; the rest go to the player as they are. */
public class LivePlayerParams {
    private boolean hide;
    private boolean autoplay;
    private boolean autoPauseIfNavigate = true;
    private boolean autoPauseIfOpenNative = true;
    /**
     * Kept as Object because the page may send a string or a list; hasMode returns false for any
     * other type or null.
     */
    private Object pictureInPictureMode;
    private String orientation;

    public boolean getHide() {
        return hide;
    }

    public boolean getAutoplay() {
        return autoplay;
    }

    public boolean getAutoPauseIfNavigate() {
        return autoPauseIfNavigate;
    }

    public boolean getAutoPauseIfOpenNative() {
        return autoPauseIfOpenNative;
    }

    public String getOrientation() {
        return orientation;
    }

    public boolean isPushMode() {
        return PictureInPictureParams.hasMode(pictureInPictureMode, "push");
    }

    public boolean isPopMode() {
        return PictureInPictureParams.hasMode(pictureInPictureMode, "pop");
    }
}
