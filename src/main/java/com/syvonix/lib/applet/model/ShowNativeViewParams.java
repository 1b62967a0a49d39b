/*
 * Gson fills these attributes; the runtime can then overwrite the same-layer and
 * picture-in-picture flags through their setters.
 */
package com.syvonix.lib.applet.model;

import java.util.Map;

/** Parameters of insertNativeView / updateNativeView, read with Gson. */
public class ShowNativeViewParams {
    private String nativeViewId = "";
    private String type;
    private NativeViewStyle style;
    private Map<String, Object> params;
    /**
     * Both flags are false when the page omits them, until a setter changes them.
     */
    private boolean isSameLayer;
    private boolean isPipMode;

    public String getNativeViewId() {
        return nativeViewId;
    }

    public String getType() {
        return type;
    }

    public NativeViewStyle getStyle() {
        return style;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public boolean isSameLayer() {
        return isSameLayer;
    }

    public void setSameLayer(boolean sameLayer) {
        isSameLayer = sameLayer;
    }

    public boolean isPipMode() {
        return isPipMode;
    }

    public void setPipMode(boolean pipMode) {
        isPipMode = pipMode;
    }
}
