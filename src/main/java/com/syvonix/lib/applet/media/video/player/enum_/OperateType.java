/*
 * Lists the operations a video player accepts, each holding a fixed lower camel case string that
 * getValue returns, such as "sendDanmu" for SEND_DANMU.
 */
package com.syvonix.lib.applet.media.video.player.enum_;

import androidx.annotation.NonNull;

public enum OperateType {
    PLAY("play"),
    PAUSE("pause"),
    STOP("stop"),
    SEEK("seek"),
    SEND_DANMU("sendDanmu"),
    PLAYBACK_RATE("playbackRate"),
    REQUEST_FULL_SCREEN("requestFullScreen"),
    EXIT_FULL_SCREEN("exitFullScreen"),
    EXIT_PICTURE_IN_PICTURE("exitPictureInPicture"),
    REQUEST_BACKGROUND_PLAYBACK("requestBackgroundPlayback"),
    EXIT_BACKGROUND_PLAYBACK("exitBackgroundPlayback");

    /**
     * Set once in the constructor; name() gives the upper snake constant, while this field gives
     * the string form.
     */
    private final String value;

    @NonNull
    public final String getValue() {
        return this.value;
    }

    private OperateType(String value) {
        this.value = value;
    }
}
