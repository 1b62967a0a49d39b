package com.opensource.svgaplayer;

import annotations.NonNull2;

public interface SvgaLineListener {
    /**
     * New width and height come before the previous ones.
     */
    void onSizeChanged(@NonNull2 String name, int width, int height, int oldWidth, int oldHeight);
}
