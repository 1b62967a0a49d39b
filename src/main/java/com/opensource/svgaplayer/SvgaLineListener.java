/*
 * Callback for a named item whose size changed, with its new and previous dimensions.
 */
package com.opensource.svgaplayer;

import androidx.annotation.NonNull;

public interface SvgaLineListener {
    void onSizeChanged(@NonNull String name, int width, int height, int oldWidth, int oldHeight);
}
