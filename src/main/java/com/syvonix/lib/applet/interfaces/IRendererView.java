/*
 * Takes a Surface for the view to render into, and releases a given Surface when it is destroyed.
 */
package com.syvonix.lib.applet.interfaces;

import android.view.Surface;

import androidx.annotation.NonNull;

public interface IRendererView {
    void setSurface(@NonNull Surface surface);

    void destroySurface(@NonNull Surface surface);
}
