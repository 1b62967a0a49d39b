package com.syvonix.lib.applet.interfaces;

import android.view.Surface;

import hs.NonNull2;

/**
 * Hands a surface to the renderer and later releases it; neither call accepts null.
 */
public interface IRendererView {
    void setSurface(@NonNull2 Surface surface);

    void destroySurface(@NonNull2 Surface surface);
}
