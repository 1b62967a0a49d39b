package com.belvaren.zqzx.ui.advertise.bean;

/**
 * One area of an ad page, in the web view's pixels, where the page handles touches itself
 * (AdvertiseWebView.isTouchInRange).
 */
public class TouchInfo {
    float leftX;
    float rightX;
    float topY;
    float bottomY;

    public float getLeftX() {
        return leftX;
    }

    public float getRightX() {
        return rightX;
    }

    public float getTopY() {
        return topY;
    }

    public float getBottomY() {
        return bottomY;
    }
}
