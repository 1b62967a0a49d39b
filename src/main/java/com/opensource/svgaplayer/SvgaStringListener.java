package com.opensource.svgaplayer;

import annotations.NonNull2;

public interface SvgaStringListener {
    /**
     * Callers must pass a name that is not null, as NonNull2 marks.
     */
    void onNameLoaded(@NonNull2 String name);
}
