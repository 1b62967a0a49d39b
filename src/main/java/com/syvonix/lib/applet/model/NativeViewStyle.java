package com.syvonix.lib.applet.model;

/** Place and size of a native view, in dp. */
public class NativeViewStyle {
    private Double left;
    private Double top;
    private Double width;
    private Double height;

    public Double getLeft() {
        return left;
    }

    public Double getTop() {
        return top;
    }

    public Double getWidth() {
        return width;
    }

    public Double getHeight() {
        return height;
    }
}
