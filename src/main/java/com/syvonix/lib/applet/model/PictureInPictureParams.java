package com.syvonix.lib.applet.model;

import java.util.List;

/** The picture-in-picture-mode attribute of live-player and live-pusher: "push", "pop" or a list of both. */
class PictureInPictureParams {
    private PictureInPictureParams() {
    }

    static boolean hasMode(Object pictureInPictureMode, String mode) {
        if (pictureInPictureMode instanceof String) {
            return mode.equals(pictureInPictureMode);
        }
        return pictureInPictureMode instanceof List && ((List<?>) pictureInPictureMode).contains(mode);
    }
}
