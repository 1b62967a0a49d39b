package com.opensource.svgaplayer;

import androidx.annotation.NonNull;

public interface SvgaStringListener {
    /**
     * Callers must pass a name that is not null, as @NonNull marks.
     */
    void onNameLoaded(@NonNull String name);
}
