/*
 * Gson fills the camera component's attributes into this holder; fields with initializers keep
 * those values when the page omits the key, because the implicit no-arg constructor runs first.
 */
package com.syvonix.lib.applet.model;

import com.syvonix.lib.applet.page.components.coverview.model.Position;

/** Attributes of the camera component (insertCamera / updateCamera), read with Gson. */
public class CameraParams {
    private String cameraId = "";
    private int webviewId;
    private boolean hide;
    private String mode = "normal";
    /**
     * Without an initializer this stays null when absent; getResolutionCompat supplies the
     * fallback.
     */
    private String resolution;
    /**
     * Null when absent; getDevicePosition returns that null, while getDevicePositionCompat
     * substitutes "back".
     */
    private String devicePosition;
    private String flash = "auto";
    private String frameSize = "medium";
    private Position position = new Position();

    public String getCameraId() {
        return cameraId;
    }

    public int getWebviewId() {
        return webviewId;
    }

    public boolean getHide() {
        return hide;
    }

    public String getMode() {
        return mode;
    }

    /**
     * Only the exact, case-sensitive "scanCode" matches; a null mode yields false.
     */
    public boolean isScanCodeMode() {
        return "scanCode".equals(mode);
    }

    public String getDevicePosition() {
        return devicePosition;
    }

    /** devicePosition, "back" when the page gave none. */
    public String getDevicePositionCompat() {
        return devicePosition == null ? "back" : devicePosition;
    }

    /** resolution, "medium" when the page gave none. */
    public String getResolutionCompat() {
        return resolution == null ? "medium" : resolution;
    }

    public String getFlash() {
        return flash;
    }

    /**
     * The only setter, so flash is the one attribute the runtime can change after parsing.
     */
    public void setFlash(String flash) {
        this.flash = flash;
    }

    public String getFrameSize() {
        return frameSize;
    }

    public Position getPosition() {
        return position;
    }
}
