/*
 * Callback that receives a non-null name once it has been loaded.
 */
package com.opensource.svgaplayer;

import androidx.annotation.NonNull;

public interface SvgaStringListener {
    void onNameLoaded(@NonNull String name);
}
