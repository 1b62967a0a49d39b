package com.syvonix.lib.applet.page.components.canvas;

import android.content.Context;
import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * A canvas that applet scripts draw on (a view on the page, or off screen): its id, its size in
 * dp, its pixel ratio, its drawing context and its picture.
 */
public interface ICanvas {

    String getCanvasId();

    Context getContext();

    float getWidthDp();

    float getHeightDp();

    /** Canvas pixels per dp: the screen's density unless a canvas says otherwise. */
    default float getPixelRatioX() {
        return getContext().getResources().getDisplayMetrics().density;
    }

    default float getPixelRatioY() {
        return getContext().getResources().getDisplayMetrics().density;
    }

    ICanvasContext getCanvasContext();

    /** The drawing context of [type] ("2d", "webgl"); json holds its attributes. */
    ICanvasContext getContext(String type, JSONObject json);

    Bitmap getBitmap();

    /** Draws the context's recorded steps. */
    void renderer();
}
